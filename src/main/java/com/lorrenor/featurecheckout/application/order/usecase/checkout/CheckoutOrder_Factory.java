/*
 * Builds CheckoutOrder instances for Dagger from a UserRepository and an OrderRepository. create
 * wraps the two providers. Each get takes one value from each provider, user first, and
 * newInstance constructs a new CheckoutOrder with them.
 */
package com.lorrenor.featurecheckout.application.order.usecase.checkout;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutOrder_Factory implements Factory<CheckoutOrder> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private CheckoutOrder_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CheckoutOrder get() {
    // Nothing is cached here, so two get calls give two distinct CheckoutOrder objects. Whether
    // they share repositories depends on what the providers return.
    return newInstance(userRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static CheckoutOrder_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CheckoutOrder_Factory(userRepositoryProvider, orderRepositoryProvider);
  }

  public static CheckoutOrder newInstance(UserRepository userRepository,
      OrderRepository orderRepository) {
    return new CheckoutOrder(userRepository, orderRepository);
  }
}
