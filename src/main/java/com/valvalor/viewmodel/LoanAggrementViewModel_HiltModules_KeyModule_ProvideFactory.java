/*
 * Supplies the constant true from LoanAggrementViewModel_HiltModules.KeyModule.provide() through a
 * javax.inject.Provider. A single shared factory is kept in the nested holder class.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first access, so the one instance is built then and
    // shared by all later calls.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoanAggrementViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
