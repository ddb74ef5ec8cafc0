package com.valvalor.viewmodel;

/**
 * Keeps the {@link TechnicalIssueViewModel} type and its class key name for the lazy map key.
 */
public final class TechnicalIssueViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TechnicalIssueViewModel keepFieldType;

  /**
   * Matches the view model's fully qualified name; update it if that class moves.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.TechnicalIssueViewModel";
}
