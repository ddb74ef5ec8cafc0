package com.valvalor.viewmodel;

/**
 * Keeps the {@link RepaymentSummaryViewModel} type and its class key name for the lazy map key.
 */
public final class RepaymentSummaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RepaymentSummaryViewModel keepFieldType;

  /**
   * Must equal the binds key name and the view model's fully qualified name.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.RepaymentSummaryViewModel";
}
