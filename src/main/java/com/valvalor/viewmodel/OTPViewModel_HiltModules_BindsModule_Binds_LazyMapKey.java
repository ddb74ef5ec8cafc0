/*
 * Holds OTPViewModel's fully qualified name as a key; keep it in step with the class.
 */
package com.valvalor.viewmodel;

public final class OTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.OTPViewModel";

  static OTPViewModel keepFieldType;
}
