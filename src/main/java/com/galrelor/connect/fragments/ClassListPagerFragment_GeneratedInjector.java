/*
 * Declares one method that takes a ClassListPagerFragment for injection.
 */
package com.galrelor.connect.fragments;

public interface ClassListPagerFragment_GeneratedInjector {
  void injectClassListPagerFragment(ClassListPagerFragment classListPagerFragment);
}
