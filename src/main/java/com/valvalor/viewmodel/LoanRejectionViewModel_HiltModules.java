/*
 * Holds the Dagger modules for LoanRejectionViewModel. BindsModule's abstract method relates the
 * view model to BaseViewModel, and KeyModule always returns true.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class LoanRejectionViewModel_HiltModules {
  private LoanRejectionViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No implementation exists, so this signature only states that LoanRejectionViewModel is
     * usable as a BaseViewModel.
     */
    public abstract BaseViewModel binds(LoanRejectionViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      // Returned through LoanRejectionViewModel_HiltModules_KeyModule_ProvideFactory.
      return true;
    }
  }
}
