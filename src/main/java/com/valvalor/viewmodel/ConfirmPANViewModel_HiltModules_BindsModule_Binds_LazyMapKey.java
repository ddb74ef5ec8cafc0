/*
 * Holds ConfirmPANViewModel's fully qualified name and a static field of that type.
 */
package com.valvalor.viewmodel;

public final class ConfirmPANViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.ConfirmPANViewModel";

  static ConfirmPANViewModel keepFieldType;
}
