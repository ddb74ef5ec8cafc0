/*
 * Makes ConfirmPANViewModel's KeyModule value, always true, available both as a static call and as
 * a singleton Provider whose get() returns Boolean.TRUE.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class ConfirmPANViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfirmPANViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfirmPANViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization creates INSTANCE once, on first use.
   */
  public static final class InstanceHolder {
    static final ConfirmPANViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfirmPANViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
