/*
 * Supplies CreateOrderForClass objects from three providers kept by create: get resolves the
 * order, class and user repository providers in that order and passes the results to newInstance,
 * which calls the constructor with the same order.
 */
package com.lorrenor.featurecheckout.application.classbooking;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOrderForClass_Factory implements Factory<CreateOrderForClass> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ClassRepository> classRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Private so instances come only from create; the providers are not checked, so a null one
   * surfaces as a NullPointerException on the first get call.
   */
  private CreateOrderForClass_Factory(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ClassRepository> classRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.classRepositoryProvider = classRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * A new use case is built on each call, and the providers alone decide whether the repositories
   * behind it are shared.
   */
  @Override
  public CreateOrderForClass get() {
    return newInstance(
        orderRepositoryProvider.get(),
        classRepositoryProvider.get(),
        userRepositoryProvider.get());
  }

  public static CreateOrderForClass_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ClassRepository> classRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CreateOrderForClass_Factory(
        orderRepositoryProvider, classRepositoryProvider, userRepositoryProvider);
  }

  public static CreateOrderForClass newInstance(
      OrderRepository orderRepository,
      ClassRepository classRepository,
      UserRepository userRepository) {
    return new CreateOrderForClass(orderRepository, classRepository, userRepository);
  }
}
