/*
 * Wraps KeyModule.provide as a Provider. get boxes the constant true into a Boolean, and create
 * returns the single shared instance held by InstanceHolder.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class AccountDisburalViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountDisburalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountDisburalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Its class initialisation, and so the creation of INSTANCE, happens only on the first create
   * call.
   */
  public static final class InstanceHolder {
    static final AccountDisburalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountDisburalViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
