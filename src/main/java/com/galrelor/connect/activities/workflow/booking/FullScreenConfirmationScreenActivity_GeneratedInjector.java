/*
 * Declares the single method a dependency-injection component implements to fill the injected
 * fields of a FullScreenConfirmationScreenActivity.
 */
package com.galrelor.connect.activities.workflow.booking;

public interface FullScreenConfirmationScreenActivity_GeneratedInjector {
  void injectFullScreenConfirmationScreenActivity(
      FullScreenConfirmationScreenActivity fullScreenConfirmationScreenActivity);
}
