/*
 * Holds FinalDisbursalViewModel's fully qualified class name and a static field declared with that
 * type.
 */
package com.valvalor.viewmodel;

public final class FinalDisbursalViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.FinalDisbursalViewModel";

  static FinalDisbursalViewModel keepFieldType;
}
