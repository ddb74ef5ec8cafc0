/*
 * Records DashboardViewModel's fully qualified class name beside a static field of that type.
 */
package com.valvalor.viewmodel;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
