/*
 * Declares Dagger modules for PersonalDetailsViewModel: BindsModule lets it be supplied as a
 * BaseViewModel, and KeyModule returns a constant flag.
 */
package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class PersonalDetailsViewModel_HiltModules {
  private PersonalDetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: it only declares that a PersonalDetailsViewModel can stand in for
     * BaseViewModel.
     */
    public abstract BaseViewModel binds(PersonalDetailsViewModel vm);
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
