/*
 * Declares Dagger modules for ConfirmAadharViewModel: an abstract binds method types it as
 * BaseViewModel, and KeyModule's static provide() returns true unconditionally.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class ConfirmAadharViewModel_HiltModules {
  private ConfirmAadharViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(ConfirmAadharViewModel vm);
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
