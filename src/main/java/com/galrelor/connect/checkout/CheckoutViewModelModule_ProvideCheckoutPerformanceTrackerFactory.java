/*
 * Exposes CheckoutViewModelModule.provideCheckoutPerformanceTracker to Dagger as a Factory of
 * CheckoutPerformanceTracker. Each get calls the stored module's method through the static helper.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.performance.CheckoutPerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvideCheckoutPerformanceTrackerFactory implements Factory<CheckoutPerformanceTracker> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvideCheckoutPerformanceTrackerFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public CheckoutPerformanceTracker get() {
    return provideCheckoutPerformanceTracker(module);
  }

  public static CheckoutViewModelModule_ProvideCheckoutPerformanceTrackerFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvideCheckoutPerformanceTrackerFactory(module);
  }

  public static CheckoutPerformanceTracker provideCheckoutPerformanceTracker(
      CheckoutViewModelModule instance) {
    // The module's result is passed through checkNotNullFromProvides, which throws a
    // NullPointerException on null instead of letting a null tracker be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutPerformanceTracker());
  }
}
