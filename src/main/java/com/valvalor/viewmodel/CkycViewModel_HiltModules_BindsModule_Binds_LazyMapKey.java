/*
 * Stores CkycViewModel's fully qualified class name and a static field of that type.
 */
package com.valvalor.viewmodel;

public final class CkycViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.CkycViewModel";

  static CkycViewModel keepFieldType;
}
