/*
 * Serves LoanStatementDetailsViewModel_HiltModules.KeyModule.provide() through a Provider of
 * Boolean. The value is always true, and a single factory is held lazily in InstanceHolder.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // Each call boxes the primitive true into Boolean.TRUE.
    return provide();
  }

  public static LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder's static initializer runs once, on first access, so every call returns that one
    // instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoanStatementDetailsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
