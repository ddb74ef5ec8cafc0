/*
 * Holds two Dagger modules for BankListViewModel: BindsModule declares it as a BaseViewModel, and
 * KeyModule.provide returns the constant true.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class BankListViewModel_HiltModules {
  /**
   * The private constructor prevents instantiation of this module holder.
   */
  private BankListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(BankListViewModel vm);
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
