/*
 * Holds ProfileViewModel's fully qualified name as a key; update it if the class moves.
 */
package com.valvalor.viewmodel;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.ProfileViewModel";

  static ProfileViewModel keepFieldType;
}
