/*
 * Holds BankAccountsViewModel's fully qualified class name in a public static string field.
 */
package com.valvalor.viewmodel;

public final class BankAccountsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.BankAccountsViewModel";

  static BankAccountsViewModel keepFieldType;
}
