/*
 * Refers to MarkForClosureViewModel through an unassigned static field and a string of its
 * qualified class name.
 */
package com.valvalor.viewmodel;

public final class MarkForClosureViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MarkForClosureViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.MarkForClosureViewModel";
}
