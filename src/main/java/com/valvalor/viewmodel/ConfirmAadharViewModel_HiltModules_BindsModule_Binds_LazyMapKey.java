/*
 * Carries ConfirmAadharViewModel's fully qualified class name and a static field typed as that
 * class.
 */
package com.valvalor.viewmodel;

public final class ConfirmAadharViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.ConfirmAadharViewModel";

  static ConfirmAadharViewModel keepFieldType;
}
