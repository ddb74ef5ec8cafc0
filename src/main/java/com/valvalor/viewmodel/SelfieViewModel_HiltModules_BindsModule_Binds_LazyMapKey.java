package com.valvalor.viewmodel;

/**
 * Keeps the {@link SelfieViewModel} type and its class key name for the lazy map key.
 */
public final class SelfieViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SelfieViewModel keepFieldType;

  /**
   * Matches the view model's fully qualified name; update it if that class moves.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.SelfieViewModel";
}
