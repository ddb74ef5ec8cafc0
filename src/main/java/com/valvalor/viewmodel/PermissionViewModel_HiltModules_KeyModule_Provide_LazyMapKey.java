/*
 * Same key as the binds key class: PermissionViewModel's fully qualified name, which must track
 * the class.
 */
package com.valvalor.viewmodel;

public final class PermissionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.PermissionViewModel";

  static PermissionViewModel keepFieldType;
}
