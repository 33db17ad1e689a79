/*
 * Supplies FetchFirstTimePurchaseState objects, which need only an order repository: create stores
 * its provider, and each get resolves it and passes it through newInstance.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchFirstTimePurchaseState_Factory implements Factory<FetchFirstTimePurchaseState> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private FetchFirstTimePurchaseState_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  /**
   * A new use case per call; whether the order repository is shared is left to the provider.
   */
  @Override
  public FetchFirstTimePurchaseState get() {
    return newInstance(orderRepositoryProvider.get());
  }

  public static FetchFirstTimePurchaseState_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new FetchFirstTimePurchaseState_Factory(orderRepositoryProvider);
  }

  public static FetchFirstTimePurchaseState newInstance(OrderRepository orderRepository) {
    return new FetchFirstTimePurchaseState(orderRepository);
  }
}
