/*
 * Supplies RemoveGiftCardFromOrder objects: create keeps order and user repository providers, and
 * get resolves them, order first, and passes them to newInstance, which calls the constructor in
 * that same order.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoveGiftCardFromOrder_Factory implements Factory<RemoveGiftCardFromOrder> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Private so instances come only from create; the providers are stored without null checks.
   */
  private RemoveGiftCardFromOrder_Factory(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Builds a fresh use case each time, and whether the repositories are shared is up to the
   * providers.
   */
  @Override
  public RemoveGiftCardFromOrder get() {
    return newInstance(orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static RemoveGiftCardFromOrder_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new RemoveGiftCardFromOrder_Factory(orderRepositoryProvider, userRepositoryProvider);
  }

  public static RemoveGiftCardFromOrder newInstance(
      OrderRepository orderRepository, UserRepository userRepository) {
    return new RemoveGiftCardFromOrder(orderRepository, userRepository);
  }
}
