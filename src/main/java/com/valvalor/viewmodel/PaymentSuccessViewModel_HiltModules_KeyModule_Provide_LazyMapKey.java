/*
 * Key string for PaymentSuccessViewModel, the same as the binds key; both must match the class's
 * fully qualified name.
 */
package com.valvalor.viewmodel;

public final class PaymentSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.PaymentSuccessViewModel";

  static PaymentSuccessViewModel keepFieldType;
}
