/*
 * Exposes the value of BankListViewModel_HiltModules.KeyModule.provide() both statically and
 * through a Provider whose get() boxes that value to Boolean, while create() hands out one shared
 * instance.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class BankListViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BankListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BankListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This lazy holder lets the JVM build INSTANCE once, on the first create() call.
   */
  public static final class InstanceHolder {
    static final BankListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BankListViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
