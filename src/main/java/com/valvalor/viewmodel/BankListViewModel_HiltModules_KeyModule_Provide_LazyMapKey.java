/*
 * Stores BankListViewModel's fully qualified class name and a static field typed as that class.
 */
package com.valvalor.viewmodel;

public final class BankListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.BankListViewModel";

  static BankListViewModel keepFieldType;
}
