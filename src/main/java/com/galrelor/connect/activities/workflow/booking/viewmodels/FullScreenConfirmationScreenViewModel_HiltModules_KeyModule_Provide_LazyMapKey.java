/*
 * Holds the view model's fully qualified name as a string form of its lazy class key; the typed
 * field ties this holder to that class.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels;

public final class FullScreenConfirmationScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FullScreenConfirmationScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel";
}
