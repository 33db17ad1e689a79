/*
 * Interface whose single method receives a ConfirmAppointmentActivity to inject its dependencies.
 */
package com.galrelor.connect.activities.workflow;

public interface ConfirmAppointmentActivity_GeneratedInjector {
  void injectConfirmAppointmentActivity(ConfirmAppointmentActivity confirmAppointmentActivity);
}
