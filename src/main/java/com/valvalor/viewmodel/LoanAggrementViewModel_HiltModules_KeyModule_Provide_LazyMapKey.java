/*
 * Declares a field of type LoanAggrementViewModel, which nothing here assigns, so it stays null,
 * next to a string holding that class's fully qualified name.
 */
package com.valvalor.viewmodel;

public final class LoanAggrementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoanAggrementViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.LoanAggrementViewModel";
}
