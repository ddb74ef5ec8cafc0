/*
 * Key string for PersonalDetailsViewModel, identical to the binds key; both must match the class's
 * fully qualified name.
 */
package com.valvalor.viewmodel;

public final class PersonalDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.PersonalDetailsViewModel";

  static PersonalDetailsViewModel keepFieldType;
}
