/*
 * Keeps AccountAggregatorViewModel's fully qualified class name in a public static string field.
 */
package com.valvalor.viewmodel;

public final class AccountAggregatorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.AccountAggregatorViewModel";

  static AccountAggregatorViewModel keepFieldType;
}
