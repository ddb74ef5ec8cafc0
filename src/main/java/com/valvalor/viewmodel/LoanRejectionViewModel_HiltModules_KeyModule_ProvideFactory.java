/*
 * Wraps LoanRejectionViewModel_HiltModules.KeyModule.provide() as a Provider. Because provide()
 * returns true, get() always yields Boolean.TRUE, and one instance is shared via a holder.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class LoanRejectionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoanRejectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder is initialized once on first use, so repeated calls return the identical object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoanRejectionViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final LoanRejectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoanRejectionViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
