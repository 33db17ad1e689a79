/*
 * Supplies CreateOrderWithGiftCard objects: create stores user and order repository providers, and
 * get resolves both, user first, and forwards them to newInstance, which only calls the
 * constructor.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOrderWithGiftCard_Factory implements Factory<CreateOrderWithGiftCard> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  /**
   * Private so instances come only from create; the providers are kept without null checks.
   */
  private CreateOrderWithGiftCard_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  /**
   * Builds a new use case per call, and whether the repositories are shared across results depends
   * on the providers.
   */
  @Override
  public CreateOrderWithGiftCard get() {
    return newInstance(userRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static CreateOrderWithGiftCard_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CreateOrderWithGiftCard_Factory(userRepositoryProvider, orderRepositoryProvider);
  }

  public static CreateOrderWithGiftCard newInstance(
      UserRepository userRepository, OrderRepository orderRepository) {
    return new CreateOrderWithGiftCard(userRepository, orderRepository);
  }
}
