/*
 * Builds CheckoutVMSCAHandler instances for Dagger from providers of CheckoutVMHandleSuccess,
 * BreadCrumbTracker and CheckoutAnalyticsTracker. The factory keeps the providers unresolved until
 * get, which resolves all three and passes them to newInstance. newInstance then calls the
 * handler's constructor in the same order.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;
import com.lorrenor.featurecheckout.framework.BreadCrumbTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMSCAHandler_Factory implements Factory<CheckoutVMSCAHandler> {
  private final Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider;

  private final Provider<BreadCrumbTracker> breadCrumbTrackerProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private CheckoutVMSCAHandler_Factory(Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<BreadCrumbTracker> breadCrumbTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.checkoutVMHandleSuccessProvider = checkoutVMHandleSuccessProvider;
    this.breadCrumbTrackerProvider = breadCrumbTrackerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutVMSCAHandler get() {
    // A new handler is built per call; whether it shares its CheckoutVMHandleSuccess or
    // BreadCrumbTracker with other handlers depends only on what those providers return.
    return newInstance(checkoutVMHandleSuccessProvider.get(), breadCrumbTrackerProvider.get(), analyticsTrackerProvider.get());
  }

  /**
   * The private constructor makes this the only way to build the factory.
   */
  public static CheckoutVMSCAHandler_Factory create(
      Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<BreadCrumbTracker> breadCrumbTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutVMSCAHandler_Factory(checkoutVMHandleSuccessProvider, breadCrumbTrackerProvider, analyticsTrackerProvider);
  }

  /**
   * Static construction path for callers that already hold all three dependencies, skipping the
   * providers.
   */
  public static CheckoutVMSCAHandler newInstance(
      CheckoutVMHandleSuccess checkoutVMHandleSuccess, BreadCrumbTracker breadCrumbTracker,
      CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutVMSCAHandler(checkoutVMHandleSuccess, breadCrumbTracker, analyticsTracker);
  }
}
