/*
 * Wraps RepaymentSummaryViewModel_HiltModules.KeyModule.provide in a Provider of Boolean backed by
 * one shared instance. The static provide forwards straight to the module, and get boxes its
 * result.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RepaymentSummaryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when create first touches this class, and class initialization runs only
   * once, so every caller gets the same object.
   */
  public static final class InstanceHolder {
    static final RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
