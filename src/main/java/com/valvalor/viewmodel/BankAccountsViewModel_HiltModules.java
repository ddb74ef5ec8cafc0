/*
 * Groups two Dagger modules for BankAccountsViewModel: BindsModule declares it as a BaseViewModel,
 * and KeyModule.provide returns the constant true.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class BankAccountsViewModel_HiltModules {
  /**
   * The private constructor stops instantiation; only the nested modules carry declarations.
   */
  private BankAccountsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(BankAccountsViewModel vm);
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
