/*
 * Holds CheckoutViewModel's fully qualified name as the string key for the provide map entry, plus
 * a field typed to that class.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

public final class CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CheckoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel";
}
