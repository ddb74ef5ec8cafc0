/*
 * Keeps CkycViewModel's fully qualified name and a static field of that type.
 */
package com.valvalor.viewmodel;

public final class CkycViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.CkycViewModel";

  static CkycViewModel keepFieldType;
}
