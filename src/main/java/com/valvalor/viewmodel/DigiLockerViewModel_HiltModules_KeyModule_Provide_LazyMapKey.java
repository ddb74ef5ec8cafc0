/*
 * Stores DigiLockerViewModel's fully qualified class name together with a static field of that
 * type.
 */
package com.valvalor.viewmodel;

public final class DigiLockerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.DigiLockerViewModel";

  static DigiLockerViewModel keepFieldType;
}
