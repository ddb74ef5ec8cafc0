package com.valvalor.viewmodel;

/**
 * Keeps the {@link RepaymentPaymentOptionsViewModel} type and its class key name for the lazy map key.
 */
public final class RepaymentPaymentOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RepaymentPaymentOptionsViewModel keepFieldType;

  /**
   * Same name as the binds key; both must match the view model's fully qualified name.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.RepaymentPaymentOptionsViewModel";
}
