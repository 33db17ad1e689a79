/*
 * Declares the one method that supplies a BusinessScheduleActivity's injected dependencies.
 */
package com.galrelor.connect.activities.schedule;

public interface BusinessScheduleActivity_GeneratedInjector {
  void injectBusinessScheduleActivity(BusinessScheduleActivity businessScheduleActivity);
}
