/*
 * Holds PannydropViewModel's fully qualified name as a key; update it if the class moves.
 */
package com.valvalor.viewmodel;

public final class PannydropViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.PannydropViewModel";

  static PannydropViewModel keepFieldType;
}
