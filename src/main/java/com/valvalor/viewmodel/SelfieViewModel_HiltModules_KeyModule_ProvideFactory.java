/*
 * Exposes SelfieViewModel_HiltModules.KeyModule.provide as a Provider of Boolean. create always
 * returns the single InstanceHolder.INSTANCE, and get delegates to the static provide, boxing
 * true.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class SelfieViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SelfieViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SelfieViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nesting the instance here puts off its construction until create is first called.
   */
  public static final class InstanceHolder {
    static final SelfieViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelfieViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
