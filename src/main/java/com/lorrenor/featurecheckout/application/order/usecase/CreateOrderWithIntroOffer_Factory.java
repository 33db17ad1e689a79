/*
 * Supplies CreateOrderWithIntroOffer objects by resolving a user repository provider and an order
 * repository provider on each get and passing both, user first, through newInstance to the
 * constructor.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOrderWithIntroOffer_Factory implements Factory<CreateOrderWithIntroOffer> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private CreateOrderWithIntroOffer_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  /**
   * Every call gives a fresh use case; whether its repositories are the same objects as last time
   * is decided by the providers.
   */
  @Override
  public CreateOrderWithIntroOffer get() {
    return newInstance(userRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static CreateOrderWithIntroOffer_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CreateOrderWithIntroOffer_Factory(userRepositoryProvider, orderRepositoryProvider);
  }

  /**
   * Bypasses the providers for callers that already hold both repositories.
   */
  public static CreateOrderWithIntroOffer newInstance(
      UserRepository userRepository, OrderRepository orderRepository) {
    return new CreateOrderWithIntroOffer(userRepository, orderRepository);
  }
}
