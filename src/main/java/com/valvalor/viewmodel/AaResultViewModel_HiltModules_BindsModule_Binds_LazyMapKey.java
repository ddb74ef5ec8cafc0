/*
 * Holds AaResultViewModel's fully qualified class name as a public static string.
 */
package com.valvalor.viewmodel;

public final class AaResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.AaResultViewModel";

  static AaResultViewModel keepFieldType;
}
