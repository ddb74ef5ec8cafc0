package com.valvalor.viewmodel;

/**
 * Keeps the {@link VideoKycViewModel} type and its class key name for the lazy map key.
 */
public final class VideoKycViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VideoKycViewModel keepFieldType;

  /**
   * Matches the view model's fully qualified name; update it if that class moves.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.VideoKycViewModel";
}
