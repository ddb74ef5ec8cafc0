/*
 * Exposes DigiLockerViewModel's KeyModule constant true through static provide() and through a
 * shared Provider instance whose get() boxes it to Boolean.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DigiLockerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This lazy holder builds INSTANCE once, when create() first reads it.
   */
  public static final class InstanceHolder {
    static final DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
