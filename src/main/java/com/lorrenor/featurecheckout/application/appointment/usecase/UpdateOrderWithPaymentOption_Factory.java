/*
 * Supplies UpdateOrderWithPaymentOption objects: create keeps providers for the order and user
 * repositories, and get resolves both and hands them to newInstance, which calls the constructor
 * with the order repository first.
 */
package com.lorrenor.featurecheckout.application.appointment.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateOrderWithPaymentOption_Factory implements Factory<UpdateOrderWithPaymentOption> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private UpdateOrderWithPaymentOption_Factory(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Resolves both providers on every call, so each result is a new use case whose repositories are
   * shared or not as the providers decide.
   */
  @Override
  public UpdateOrderWithPaymentOption get() {
    return newInstance(orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static UpdateOrderWithPaymentOption_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UpdateOrderWithPaymentOption_Factory(
        orderRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Usable on its own when both repositories are already in hand, with no providers involved.
   */
  public static UpdateOrderWithPaymentOption newInstance(
      OrderRepository orderRepository, UserRepository userRepository) {
    return new UpdateOrderWithPaymentOption(orderRepository, userRepository);
  }
}
