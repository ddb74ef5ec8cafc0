/*
 * Adapts KeyModule.provide to Provider: create hands back one shared instance and get wraps the
 * constant true as a Boolean.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {

  @Override
  public Boolean get() {
    return provide();
  }

  public static PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Holder idiom: the instance is created once, when InstanceHolder is first touched.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PanVerificationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
