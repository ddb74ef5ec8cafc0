/*
 * Two Dagger modules for VideoKycViewModel: BindsModule's abstract binds exposes it as a
 * ViewModel, and KeyModule.provide returns constant true.
 */
package com.valvalor.viewmodel;

import androidx.lifecycle.ViewModel;
import dagger.Module;

public final class VideoKycViewModel_HiltModules {
  private VideoKycViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(VideoKycViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
