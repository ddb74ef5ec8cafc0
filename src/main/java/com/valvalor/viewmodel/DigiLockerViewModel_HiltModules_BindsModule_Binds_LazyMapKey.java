/*
 * Holds DigiLockerViewModel's fully qualified class name and a static field of that type.
 */
package com.valvalor.viewmodel;

public final class DigiLockerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.DigiLockerViewModel";

  static DigiLockerViewModel keepFieldType;
}
