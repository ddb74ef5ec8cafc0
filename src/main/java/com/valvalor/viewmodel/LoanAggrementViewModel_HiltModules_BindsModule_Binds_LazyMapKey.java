/*
 * Holds LoanAggrementViewModel's fully qualified class name plus a static field of that type.
 */
package com.valvalor.viewmodel;

public final class LoanAggrementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.LoanAggrementViewModel";

  static LoanAggrementViewModel keepFieldType;
}
