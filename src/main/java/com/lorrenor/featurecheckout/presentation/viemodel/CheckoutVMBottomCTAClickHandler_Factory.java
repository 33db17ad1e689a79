/*
 * Builds CheckoutVMBottomCTAClickHandler instances for Dagger from three providers: the analytics
 * tracker, CheckoutVMHandleSuccess and CheckoutEnhancementEnabled. The factory holds only the
 * providers, and create is the sole way to build it because its constructor is private. Each get
 * call turns the providers into a fresh handler through newInstance.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMBottomCTAClickHandler_Factory implements Factory<CheckoutVMBottomCTAClickHandler> {
  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private CheckoutVMBottomCTAClickHandler_Factory(
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider,
      Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.checkoutVMHandleSuccessProvider = checkoutVMHandleSuccessProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
  }

  @Override
  public CheckoutVMBottomCTAClickHandler get() {
    // Each call yields a new handler, and the three providers are read in the same order as the
    // constructor's parameters. A provider that throws aborts construction before the handler
    // exists.
    return newInstance(analyticsTrackerProvider.get(), checkoutVMHandleSuccessProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static CheckoutVMBottomCTAClickHandler_Factory create(
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider,
      Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new CheckoutVMBottomCTAClickHandler_Factory(analyticsTrackerProvider, checkoutVMHandleSuccessProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies and want no provider lookup;
   * argument order must match the handler's constructor.
   */
  public static CheckoutVMBottomCTAClickHandler newInstance(
      CheckoutAnalyticsTracker analyticsTracker, CheckoutVMHandleSuccess checkoutVMHandleSuccess,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new CheckoutVMBottomCTAClickHandler(analyticsTracker, checkoutVMHandleSuccess, checkoutEnhancementEnabled);
  }
}
