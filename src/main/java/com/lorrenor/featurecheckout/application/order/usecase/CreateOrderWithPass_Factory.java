/*
 * Supplies CreateOrderWithPass objects: create keeps providers for the user and order
 * repositories, and each get resolves them, user first, and builds the use case through
 * newInstance.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOrderWithPass_Factory implements Factory<CreateOrderWithPass> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  /**
   * Private so create is the only way in; a null provider is not rejected here and fails on the
   * first get.
   */
  private CreateOrderWithPass_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  /**
   * No instance is cached, so each call returns a new use case.
   */
  @Override
  public CreateOrderWithPass get() {
    return newInstance(userRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static CreateOrderWithPass_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CreateOrderWithPass_Factory(userRepositoryProvider, orderRepositoryProvider);
  }

  public static CreateOrderWithPass newInstance(
      UserRepository userRepository, OrderRepository orderRepository) {
    return new CreateOrderWithPass(userRepository, orderRepository);
  }
}
