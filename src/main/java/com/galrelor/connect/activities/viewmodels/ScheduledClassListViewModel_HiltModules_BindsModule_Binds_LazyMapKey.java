/*
 * Holds the class-key name string, plus a static field whose type keeps
 * ScheduledClassListViewModel referenced, for the binds entry.
 */
package com.galrelor.connect.activities.viewmodels;

public final class ScheduledClassListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ScheduledClassListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel";
}
