/*
 * Forwards DigilockerStatusViewmodel_HiltModules.KeyModule.provide(), which returns true, through
 * a static method and through a Provider whose get() autoboxes the result.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class DigilockerStatusViewmodel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DigilockerStatusViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DigilockerStatusViewmodel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder makes the JVM create one INSTANCE, lazily and thread-safely, on the first
   * create() call.
   */
  public static final class InstanceHolder {
    static final DigilockerStatusViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DigilockerStatusViewmodel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
