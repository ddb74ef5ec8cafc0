/*
 * Holds RepaymentDashboardViewModel's fully qualified name as a string key; it must change
 * whenever the class is renamed or moved.
 */
package com.valvalor.viewmodel;

public final class RepaymentDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.RepaymentDashboardViewModel";

  static RepaymentDashboardViewModel keepFieldType;
}
