/*
 * Exposes CheckoutSingletonModule.provideCheckoutScreenTracker to Dagger as a Factory of
 * BreadCrumbTracker. The factory keeps only the module instance. Each get delegates to the module
 * method through the static helper.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.framework.BreadCrumbTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutSingletonModule_ProvideCheckoutScreenTrackerFactory implements Factory<BreadCrumbTracker> {
  private final CheckoutSingletonModule module;

  private CheckoutSingletonModule_ProvideCheckoutScreenTrackerFactory(
      CheckoutSingletonModule module) {
    this.module = module;
  }

  @Override
  public BreadCrumbTracker get() {
    return provideCheckoutScreenTracker(module);
  }

  public static CheckoutSingletonModule_ProvideCheckoutScreenTrackerFactory create(
      CheckoutSingletonModule module) {
    return new CheckoutSingletonModule_ProvideCheckoutScreenTrackerFactory(module);
  }

  public static BreadCrumbTracker provideCheckoutScreenTracker(CheckoutSingletonModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing tracker fails here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutScreenTracker());
  }
}
