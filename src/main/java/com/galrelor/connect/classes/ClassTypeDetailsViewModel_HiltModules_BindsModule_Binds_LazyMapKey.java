/*
 * Holds the view model's fully qualified class name, the lazy key string for the BindsModule map
 * entry.
 */
package com.galrelor.connect.classes;

public final class ClassTypeDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galrelor.connect.classes.ClassTypeDetailsViewModel";

  static ClassTypeDetailsViewModel keepFieldType;
}
