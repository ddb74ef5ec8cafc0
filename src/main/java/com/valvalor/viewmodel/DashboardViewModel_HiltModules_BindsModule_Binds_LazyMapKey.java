/*
 * Holds DashboardViewModel's fully qualified class name and a static field of that type.
 */
package com.valvalor.viewmodel;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
