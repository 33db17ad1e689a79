/*
 * Exposes CheckoutViewModelModule.provideCheckoutAnalyticsTracker to Dagger as a Factory of
 * CheckoutAnalyticsTracker. create keeps the module, and get forwards to the static helper, which
 * calls the module method and null-checks the result.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory implements Factory<CheckoutAnalyticsTracker> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public CheckoutAnalyticsTracker get() {
    return provideCheckoutAnalyticsTracker(module);
  }

  public static CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvideCheckoutAnalyticsTrackerFactory(module);
  }

  public static CheckoutAnalyticsTracker provideCheckoutAnalyticsTracker(
      CheckoutViewModelModule instance) {
    // checkNotNullFromProvides throws a NullPointerException on a null return, so no null tracker
    // reaches checkout code.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutAnalyticsTracker());
  }
}
