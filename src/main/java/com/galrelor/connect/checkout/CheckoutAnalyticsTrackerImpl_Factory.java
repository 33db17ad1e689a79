/*
 * Builds CheckoutAnalyticsTrackerImpl objects for Dagger around an AnalyticsTracker. The factory
 * stores only the provider. Each get call fetches one AnalyticsTracker and passes it to
 * newInstance, which calls the constructor.
 */
package com.galrelor.connect.checkout;

import com.galrelor.connect.utils.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutAnalyticsTrackerImpl_Factory implements Factory<CheckoutAnalyticsTrackerImpl> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private CheckoutAnalyticsTrackerImpl_Factory(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutAnalyticsTrackerImpl get() {
    // No instance is cached here: each call builds a new CheckoutAnalyticsTrackerImpl around the
    // provider's current AnalyticsTracker.
    return newInstance(analyticsTrackerProvider.get());
  }

  public static CheckoutAnalyticsTrackerImpl_Factory create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutAnalyticsTrackerImpl_Factory(analyticsTrackerProvider);
  }

  public static CheckoutAnalyticsTrackerImpl newInstance(AnalyticsTracker analyticsTracker) {
    return new CheckoutAnalyticsTrackerImpl(analyticsTracker);
  }
}
