/*
 * Delegates to ConfirmAadharViewModel_HiltModules.KeyModule.provide(), so both provide() and the
 * Provider's get() yield true, with get() autoboxing it to Boolean.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class ConfirmAadharViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfirmAadharViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfirmAadharViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the single INSTANCE until create() first touches it.
   */
  public static final class InstanceHolder {
    static final ConfirmAadharViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfirmAadharViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
