/*
 * Exposes CheckoutViewModelModule.provideCheckoutErrorTracker to Dagger as a Factory. Each get
 * calls the stored module's method and rejects null. The class and order repository factories take
 * their error tracker through a provider of this type.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory implements Factory<CheckoutErrorTracker> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public CheckoutErrorTracker get() {
    return provideCheckoutErrorTracker(module);
  }

  public static CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvideCheckoutErrorTrackerFactory(module);
  }

  public static CheckoutErrorTracker provideCheckoutErrorTracker(CheckoutViewModelModule instance) {
    // A null from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutErrorTracker());
  }
}
