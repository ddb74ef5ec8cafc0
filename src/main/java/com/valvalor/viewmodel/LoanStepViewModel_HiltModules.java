/*
 * Dagger modules for LoanStepViewModel. BindsModule links it to BaseViewModel through an abstract
 * signature, and KeyModule returns true.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class LoanStepViewModel_HiltModules {
  private LoanStepViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract signature alone relates LoanStepViewModel to BaseViewModel. No code runs here.
     */
    public abstract BaseViewModel binds(LoanStepViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
