/*
 * Supplies CreateOrderWithContract objects from a user repository provider and an order repository
 * provider: get resolves them, user first, and newInstance passes them straight to the
 * constructor.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOrderWithContract_Factory implements Factory<CreateOrderWithContract> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private CreateOrderWithContract_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  /**
   * No caching: each call builds a new use case, and a null provider only shows up here, as a
   * NullPointerException.
   */
  @Override
  public CreateOrderWithContract get() {
    return newInstance(userRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static CreateOrderWithContract_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CreateOrderWithContract_Factory(userRepositoryProvider, orderRepositoryProvider);
  }

  /**
   * Callable directly when both repositories are already available.
   */
  public static CreateOrderWithContract newInstance(
      UserRepository userRepository, OrderRepository orderRepository) {
    return new CreateOrderWithContract(userRepository, orderRepository);
  }
}
