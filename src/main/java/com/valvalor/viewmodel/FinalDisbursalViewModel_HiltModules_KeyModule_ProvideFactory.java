/*
 * Makes FinalDisbursalViewModel's KeyModule result, always true, available statically and through
 * one shared Provider whose get() returns it boxed as Boolean.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FinalDisbursalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization creates INSTANCE once, the first time create() runs.
   */
  public static final class InstanceHolder {
    static final FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
