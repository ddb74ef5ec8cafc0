package com.valvalor.viewmodel;

/**
 * Keeps the {@link RepaymentPaymentOptionsViewModel} type and its class key name for the lazy map key.
 */
public final class RepaymentPaymentOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RepaymentPaymentOptionsViewModel keepFieldType;

  /**
   * Matches the view model's fully qualified name; keep it in step if that class is renamed or
   * moved.
   */
  public static String lazyClassKeyName = "com.valvalor.viewmodel.RepaymentPaymentOptionsViewModel";
}
