/*
 * Supplies OrderRepositoryImpl from a CheckoutErrorTracker and an SCAUrlStrategy, each drawn from
 * its own provider when get runs. The static newInstance holds the construction, so get and direct
 * callers build the repository the same way.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;
import com.galrelor.connect.sca.SCAUrlStrategy;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider;

  private final Provider<SCAUrlStrategy> scaUrlStrategyProvider;

  private OrderRepositoryImpl_Factory(
      Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider,
      Provider<SCAUrlStrategy> scaUrlStrategyProvider) {
    this.checkoutErrorTrackerProvider = checkoutErrorTrackerProvider;
    this.scaUrlStrategyProvider = scaUrlStrategyProvider;
  }

  @Override
  public OrderRepositoryImpl get() {
    // Both providers are queried on every call, and each call constructs a new
    // OrderRepositoryImpl.
    return newInstance(checkoutErrorTrackerProvider.get(), scaUrlStrategyProvider.get());
  }

  public static OrderRepositoryImpl_Factory create(
      Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider,
      Provider<SCAUrlStrategy> scaUrlStrategyProvider) {
    return new OrderRepositoryImpl_Factory(checkoutErrorTrackerProvider, scaUrlStrategyProvider);
  }

  public static OrderRepositoryImpl newInstance(CheckoutErrorTracker checkoutErrorTracker,
      SCAUrlStrategy scaUrlStrategy) {
    // The argument order must match the constructor, with the tracker first and the URL strategy
    // second.
    return new OrderRepositoryImpl(checkoutErrorTracker, scaUrlStrategy);
  }
}
