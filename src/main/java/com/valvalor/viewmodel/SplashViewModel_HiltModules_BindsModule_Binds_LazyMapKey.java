package com.valvalor.viewmodel;

/**
 * Keeps the {@link SplashViewModel} type and its class key name for the lazy map key.
 */
public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SplashViewModel keepFieldType;

  /**
   * Matches the view model's fully qualified name; update it if that class moves.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.SplashViewModel";
}
