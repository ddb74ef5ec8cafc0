/*
 * Exposes KeyModule.provide via a Provider. get boxes the constant true into a Boolean, and create
 * returns the one shared instance kept in InstanceHolder.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class BankAccountsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BankAccountsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BankAccountsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first reaches this holder and the JVM initialises it.
   */
  public static final class InstanceHolder {
    static final BankAccountsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BankAccountsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
