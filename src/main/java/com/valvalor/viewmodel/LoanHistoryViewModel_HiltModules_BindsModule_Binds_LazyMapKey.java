/*
 * Names LoanHistoryViewModel by type, through a field never assigned here, and by its fully
 * qualified class name as a string.
 */
package com.valvalor.viewmodel;

public final class LoanHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoanHistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.LoanHistoryViewModel";
}
