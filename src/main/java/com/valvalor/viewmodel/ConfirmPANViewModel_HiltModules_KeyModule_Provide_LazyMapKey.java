/*
 * Stores ConfirmPANViewModel's fully qualified class name and a static field typed as it.
 */
package com.valvalor.viewmodel;

public final class ConfirmPANViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.ConfirmPANViewModel";

  static ConfirmPANViewModel keepFieldType;
}
