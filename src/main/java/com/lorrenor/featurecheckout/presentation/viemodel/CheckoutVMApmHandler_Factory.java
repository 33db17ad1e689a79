/*
 * Builds CheckoutVMApmHandler instances for Dagger from two providers, one for
 * CheckoutVMHandleSuccess and one for CheckoutAnalyticsTracker. Callers obtain the factory through
 * create, then each get call resolves both providers and passes the results to newInstance, which
 * calls the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMApmHandler_Factory implements Factory<CheckoutVMApmHandler> {
  private final Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private CheckoutVMApmHandler_Factory(
      Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.checkoutVMHandleSuccessProvider = checkoutVMHandleSuccessProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutVMApmHandler get() {
    // Both providers are queried on every call, left to right, so whether the handler shares its
    // dependencies with others depends only on how those providers are scoped.
    return newInstance(checkoutVMHandleSuccessProvider.get(), analyticsTrackerProvider.get());
  }

  public static CheckoutVMApmHandler_Factory create(
      Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutVMApmHandler_Factory(
        checkoutVMHandleSuccessProvider, analyticsTrackerProvider);
  }

  public static CheckoutVMApmHandler newInstance(
      CheckoutVMHandleSuccess checkoutVMHandleSuccess,
      CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutVMApmHandler(checkoutVMHandleSuccess, analyticsTracker);
  }
}
