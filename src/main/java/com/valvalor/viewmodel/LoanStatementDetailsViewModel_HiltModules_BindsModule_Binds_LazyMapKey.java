/*
 * Gives LoanStatementDetailsViewModel as the type of an unassigned static field and as a string of
 * its qualified class name.
 */
package com.valvalor.viewmodel;

public final class LoanStatementDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoanStatementDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.LoanStatementDetailsViewModel";
}
