/*
 * Keeps AadharInitiateViewModel's fully qualified class name in a public static string field.
 */
package com.valvalor.viewmodel;

public final class AadharInitiateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.AadharInitiateViewModel";

  static AadharInitiateViewModel keepFieldType;
}
