/*
 * Keeps DigilockerStatusViewmodel's fully qualified class name and a static field typed as that
 * class.
 */
package com.valvalor.viewmodel;

public final class DigilockerStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.DigilockerStatusViewmodel";

  static DigilockerStatusViewmodel keepFieldType;
}
