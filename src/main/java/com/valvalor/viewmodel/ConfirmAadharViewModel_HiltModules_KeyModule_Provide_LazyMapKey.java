/*
 * Records ConfirmAadharViewModel's fully qualified class name and declares a static field of that
 * same type.
 */
package com.valvalor.viewmodel;

public final class ConfirmAadharViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.ConfirmAadharViewModel";

  static ConfirmAadharViewModel keepFieldType;
}
