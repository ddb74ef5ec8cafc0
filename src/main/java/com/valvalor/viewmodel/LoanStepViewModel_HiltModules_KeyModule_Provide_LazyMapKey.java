/*
 * Keeps a null LoanStepViewModel-typed field and the class's qualified name as a string.
 */
package com.valvalor.viewmodel;

public final class LoanStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoanStepViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valvalor.viewmodel.LoanStepViewModel";
}
