/*
 * Dagger modules for LoanAggrementViewModel: BindsModule declares it as a BaseViewModel through an
 * abstract method, and KeyModule.provide() always yields true.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class LoanAggrementViewModel_HiltModules {
  private LoanAggrementViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(LoanAggrementViewModel vm);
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
