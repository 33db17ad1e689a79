/*
 * Declares a single method that takes a ClassListActivity to inject into.
 */
package com.galrelor.connect.activities.list.services.classes;

public interface ClassListActivity_GeneratedInjector {
  void injectClassListActivity(ClassListActivity classListActivity);
}
