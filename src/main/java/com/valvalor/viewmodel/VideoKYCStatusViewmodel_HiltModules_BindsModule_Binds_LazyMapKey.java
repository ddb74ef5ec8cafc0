package com.valvalor.viewmodel;

/**
 * Keeps the {@link VideoKYCStatusViewmodel} type and its class key name for the lazy map key.
 */
public final class VideoKYCStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VideoKYCStatusViewmodel keepFieldType;

  /**
   * Matches the view model's fully qualified name, including its lowercase "model"; update it if
   * that class moves.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.VideoKYCStatusViewmodel";
}
