/*
 * Holds LoanSummaryViewModel as the type of an unassigned static field and as a qualified-name
 * string.
 */
package com.valvalor.viewmodel;

public final class LoanSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoanSummaryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.LoanSummaryViewModel";
}
