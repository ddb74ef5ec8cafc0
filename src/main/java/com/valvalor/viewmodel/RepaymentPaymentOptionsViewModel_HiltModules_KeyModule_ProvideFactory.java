/*
 * Hands out the constant from KeyModule.provide through one shared Provider instance. create
 * returns that instance, and get boxes the boolean into a Boolean on each call.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class RepaymentPaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RepaymentPaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RepaymentPaymentOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first reads this holder, and JVM class initialization runs
   * that step once, even across threads.
   */
  public static final class InstanceHolder {
    static final RepaymentPaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RepaymentPaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
