/*
 * Supplies CheckoutVMExceptionHandler instances to Dagger, pairing a CheckoutErrorTracker provider
 * with a CheckoutAnalyticsTracker provider. get resolves both and hands them to newInstance, which
 * calls the handler's two-argument constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMExceptionHandler_Factory implements Factory<CheckoutVMExceptionHandler> {
  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private CheckoutVMExceptionHandler_Factory(Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.errorTrackerProvider = errorTrackerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutVMExceptionHandler get() {
    // A new handler is built on every call.
    return newInstance(errorTrackerProvider.get(), analyticsTrackerProvider.get());
  }

  /**
   * The only way to build this factory, since its constructor is private; it keeps the providers
   * unresolved, so no tracker is requested until get runs.
   */
  public static CheckoutVMExceptionHandler_Factory create(
      Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutVMExceptionHandler_Factory(errorTrackerProvider, analyticsTrackerProvider);
  }

  public static CheckoutVMExceptionHandler newInstance(CheckoutErrorTracker errorTracker,
      CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutVMExceptionHandler(errorTracker, analyticsTracker);
  }
}
