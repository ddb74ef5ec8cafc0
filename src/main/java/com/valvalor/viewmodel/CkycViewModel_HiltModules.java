/*
 * Holds two Dagger modules for CkycViewModel: BindsModule maps it to BaseViewModel through an
 * abstract method, and KeyModule's provide() always returns true.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class CkycViewModel_HiltModules {
  private CkycViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(CkycViewModel vm);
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
