/*
 * Key for PannydropViewModel, equal to the binds key; it must match the class's fully qualified
 * name.
 */
package com.valvalor.viewmodel;

public final class PannydropViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.PannydropViewModel";

  static PannydropViewModel keepFieldType;
}
