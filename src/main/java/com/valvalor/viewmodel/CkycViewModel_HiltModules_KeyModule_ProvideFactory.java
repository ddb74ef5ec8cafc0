/*
 * Wraps KeyModule's constant true for CkycViewModel: provide() returns it directly, get() boxes it
 * to Boolean.TRUE, and create() returns one shared instance.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;

public final class CkycViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CkycViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CkycViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only on first access, once and thread-safely.
   */
  public static final class InstanceHolder {
    static final CkycViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CkycViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
