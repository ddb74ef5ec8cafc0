/*
 * Holds MobileNumberViewModel as an unassigned static field's type and as the string of its
 * qualified name.
 */
package com.valvalor.viewmodel;

public final class MobileNumberViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MobileNumberViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.MobileNumberViewModel";
}
