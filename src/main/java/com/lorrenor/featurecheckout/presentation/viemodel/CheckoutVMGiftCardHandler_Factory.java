/*
 * Supplies CheckoutVMGiftCardHandler instances to Dagger from a CheckoutErrorTracker provider and
 * a CheckoutAnalyticsTracker provider. create wraps the providers, get resolves both on each call,
 * and newInstance passes the results straight to the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMGiftCardHandler_Factory implements Factory<CheckoutVMGiftCardHandler> {
  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private CheckoutVMGiftCardHandler_Factory(Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.errorTrackerProvider = errorTrackerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutVMGiftCardHandler get() {
    // The error tracker is resolved first and the analytics tracker second, matching the
    // constructor order; swapping them would not compile because the types differ.
    return newInstance(errorTrackerProvider.get(), analyticsTrackerProvider.get());
  }

  public static CheckoutVMGiftCardHandler_Factory create(
      Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutVMGiftCardHandler_Factory(errorTrackerProvider, analyticsTrackerProvider);
  }

  /**
   * Usable directly when both trackers are already built, bypassing provider lookup.
   */
  public static CheckoutVMGiftCardHandler newInstance(CheckoutErrorTracker errorTracker,
      CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutVMGiftCardHandler(errorTracker, analyticsTracker);
  }
}
