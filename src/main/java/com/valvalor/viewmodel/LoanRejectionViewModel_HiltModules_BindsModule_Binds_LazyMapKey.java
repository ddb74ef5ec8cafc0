/*
 * Keeps a LoanRejectionViewModel-typed field, unassigned here and so null, plus that class's
 * qualified name as a string.
 */
package com.valvalor.viewmodel;

public final class LoanRejectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoanRejectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.LoanRejectionViewModel";
}
