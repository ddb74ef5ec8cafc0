/*
 * Dagger modules for DashboardViewModel: an abstract binds method presents it as BaseViewModel,
 * and KeyModule's provide() returns true every time.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(DashboardViewModel vm);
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
