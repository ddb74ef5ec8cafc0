/*
 * Stores BankListViewModel's fully qualified class name as a public static string.
 */
package com.valvalor.viewmodel;

public final class BankListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.BankListViewModel";

  static BankListViewModel keepFieldType;
}
