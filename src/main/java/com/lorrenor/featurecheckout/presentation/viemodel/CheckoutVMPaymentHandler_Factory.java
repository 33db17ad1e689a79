/*
 * Supplies CheckoutVMPaymentHandler instances to Dagger from a CheckoutAnalyticsTracker provider
 * and a CheckoutErrorTracker provider. create wraps them, get resolves both per call, and
 * newInstance invokes the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMPaymentHandler_Factory implements Factory<CheckoutVMPaymentHandler> {
  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private CheckoutVMPaymentHandler_Factory(Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider,
      Provider<CheckoutErrorTracker> errorTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.errorTrackerProvider = errorTrackerProvider;
  }

  @Override
  public CheckoutVMPaymentHandler get() {
    // The analytics tracker comes first here, the reverse of the exception and gift card
    // factories, because the order follows this handler's constructor.
    return newInstance(analyticsTrackerProvider.get(), errorTrackerProvider.get());
  }

  public static CheckoutVMPaymentHandler_Factory create(
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider,
      Provider<CheckoutErrorTracker> errorTrackerProvider) {
    // Only way to obtain the factory; no provider is resolved yet at this point.
    return new CheckoutVMPaymentHandler_Factory(analyticsTrackerProvider, errorTrackerProvider);
  }

  public static CheckoutVMPaymentHandler newInstance(CheckoutAnalyticsTracker analyticsTracker,
      CheckoutErrorTracker errorTracker) {
    return new CheckoutVMPaymentHandler(analyticsTracker, errorTracker);
  }
}
