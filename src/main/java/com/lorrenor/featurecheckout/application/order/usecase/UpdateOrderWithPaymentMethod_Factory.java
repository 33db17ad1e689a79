/*
 * Builds UpdateOrderWithPaymentMethod instances for Dagger from a UserRepository and an
 * OrderRepository. create keeps both providers. Each get reads one value from each provider and
 * hands them to newInstance, which constructs a new use case on every call.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateOrderWithPaymentMethod_Factory implements Factory<UpdateOrderWithPaymentMethod> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private UpdateOrderWithPaymentMethod_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public UpdateOrderWithPaymentMethod get() {
    // The arguments go user first, then order, which matches newInstance and is the reverse of the
    // contract variant's factory.
    return newInstance(userRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static UpdateOrderWithPaymentMethod_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    // The constructor is private, so this is the only way to obtain the factory. None of the
    // providers is called here.
    return new UpdateOrderWithPaymentMethod_Factory(userRepositoryProvider, orderRepositoryProvider);
  }

  public static UpdateOrderWithPaymentMethod newInstance(UserRepository userRepository,
      OrderRepository orderRepository) {
    return new UpdateOrderWithPaymentMethod(userRepository, orderRepository);
  }
}
