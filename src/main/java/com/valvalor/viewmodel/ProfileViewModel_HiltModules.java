package com.valvalor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.HiltModule;

/**
 * Holds only the two nested modules; the private constructor blocks instantiation.
 */
public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @HiltModule
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(ProfileViewModel vm);
  }

  @HiltModule
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, on every call.
     */
    public static boolean provide() {
      return true;
    }
  }
}
