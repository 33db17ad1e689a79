/*
 * Hilt injection entry point for RoutineServicesActivity.
 */
package com.galrelor.connect.activities.list.services;

public interface RoutineServicesActivity_GeneratedInjector {
  void injectRoutineServicesActivity(RoutineServicesActivity localClass);
}
