/*
 * Declares Dagger modules for PermissionViewModel: BindsModule maps it to BaseViewModel, and
 * KeyModule supplies a constant flag.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class PermissionViewModel_HiltModules {
  private PermissionViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(PermissionViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true on every call.
     */
    public static boolean provide() {
      return true;
    }
  }
}
