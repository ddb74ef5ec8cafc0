/*
 * Records DigilockerStatusViewmodel's fully qualified class name and a static field of that type.
 */
package com.valvalor.viewmodel;

public final class DigilockerStatusViewmodel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valvalor.viewmodel.DigilockerStatusViewmodel";

  static DigilockerStatusViewmodel keepFieldType;
}
