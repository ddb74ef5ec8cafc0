/*
 * Stores FinalDisbursalViewModel's fully qualified class name along with a static field of that
 * type.
 */
package com.valvalor.viewmodel;

public final class FinalDisbursalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.FinalDisbursalViewModel";

  static FinalDisbursalViewModel keepFieldType;
}
