/*
 * Builds CheckoutVMGpayHandler instances for Dagger from three providers: LegacyHandler,
 * CheckoutVMHandleSuccess and CheckoutAnalyticsTracker. The factory stores the providers
 * unresolved. Each get call resolves all three and passes them to newInstance, which invokes the
 * handler's constructor in the same parameter order.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMGpayHandler_Factory implements Factory<CheckoutVMGpayHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private CheckoutVMGpayHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.checkoutVMHandleSuccessProvider = checkoutVMHandleSuccessProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutVMGpayHandler get() {
    // No caching happens here, so two get calls yield two handlers, and they share a LegacyHandler
    // or other dependency only if its provider returns the same object.
    return newInstance(legacyHandlerProvider.get(), checkoutVMHandleSuccessProvider.get(), analyticsTrackerProvider.get());
  }

  /**
   * Sole entry point for building the factory, as the constructor is private.
   */
  public static CheckoutVMGpayHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutVMHandleSuccess> checkoutVMHandleSuccessProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutVMGpayHandler_Factory(legacyHandlerProvider, checkoutVMHandleSuccessProvider, analyticsTrackerProvider);
  }

  public static CheckoutVMGpayHandler newInstance(LegacyHandler legacyHandler,
      CheckoutVMHandleSuccess checkoutVMHandleSuccess, CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutVMGpayHandler(legacyHandler, checkoutVMHandleSuccess, analyticsTracker);
  }
}
