/*
 * Stores AadharOTPViewModel's fully qualified class name as a public static string.
 */
package com.valvalor.viewmodel;

public final class AadharOTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.AadharOTPViewModel";

  static AadharOTPViewModel keepFieldType;
}
