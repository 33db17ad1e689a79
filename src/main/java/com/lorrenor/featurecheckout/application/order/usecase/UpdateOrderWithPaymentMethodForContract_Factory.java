/*
 * Builds UpdateOrderWithPaymentMethodForContract instances for Dagger from an OrderRepository and
 * a UserRepository. create stores the two providers. Each get call takes one value from each
 * provider and passes both to newInstance, which calls the use case constructor, so every get
 * returns a new use case object.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateOrderWithPaymentMethodForContract_Factory implements Factory<UpdateOrderWithPaymentMethodForContract> {
  /**
   * This provider is kept unresolved and is asked for a repository only when this factory's get
   * runs, once per use case built.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private UpdateOrderWithPaymentMethodForContract_Factory(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UpdateOrderWithPaymentMethodForContract get() {
    // Java evaluates arguments left to right, so the order repository is requested before the user
    // repository.
    return newInstance(orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static UpdateOrderWithPaymentMethodForContract_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UpdateOrderWithPaymentMethodForContract_Factory(orderRepositoryProvider, userRepositoryProvider);
  }

  public static UpdateOrderWithPaymentMethodForContract newInstance(
      OrderRepository orderRepository, UserRepository userRepository) {
    return new UpdateOrderWithPaymentMethodForContract(orderRepository, userRepository);
  }
}
