/*
 * Supplies UserRepositoryImpl, whose only dependency is a CheckoutErrorTracker pulled from a
 * provider each time get runs.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider;

  private UserRepositoryImpl_Factory(Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider) {
    this.checkoutErrorTrackerProvider = checkoutErrorTrackerProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Each call resolves the tracker and constructs a new UserRepositoryImpl, and the factory
    // caches nothing.
    return newInstance(checkoutErrorTrackerProvider.get());
  }

  public static UserRepositoryImpl_Factory create(
      Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider) {
    return new UserRepositoryImpl_Factory(checkoutErrorTrackerProvider);
  }

  public static UserRepositoryImpl newInstance(CheckoutErrorTracker checkoutErrorTracker) {
    // This can be called without a factory when a tracker is already at hand.
    return new UserRepositoryImpl(checkoutErrorTracker);
  }
}
