/*
 * Declares the method that injects dependencies into a TourActivity.
 */
package com.galrelor.connect.activities;

public interface TourActivity_GeneratedInjector {
  void injectTourActivity(TourActivity tourActivity);
}
