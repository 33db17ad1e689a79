/*
 * Builds CheckoutOrderForClass instances for Dagger from class, order and user repositories. The
 * providers stored by create are asked for values only inside get, which forwards the results to
 * newInstance. That method calls the constructor, so every get yields a separate use case.
 */
package com.lorrenor.featurecheckout.application.order.usecase.checkout;

import com.lorrenor.featurecheckout.application.classbooking.ClassRepository;
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutOrderForClass_Factory implements Factory<CheckoutOrderForClass> {
  private final Provider<ClassRepository> classRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private CheckoutOrderForClass_Factory(Provider<ClassRepository> classRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.classRepositoryProvider = classRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CheckoutOrderForClass get() {
    // Arguments are evaluated left to right, so the class repository provider is queried first,
    // then order, then user.
    return newInstance(classRepositoryProvider.get(), orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static CheckoutOrderForClass_Factory create(
      Provider<ClassRepository> classRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CheckoutOrderForClass_Factory(classRepositoryProvider, orderRepositoryProvider, userRepositoryProvider);
  }

  /**
   * get uses this path to construct the use case, and it also works without providers. The
   * argument order is class, order, user, unlike the appointment checkout factory, which takes
   * user before order.
   */
  public static CheckoutOrderForClass newInstance(ClassRepository classRepository,
      OrderRepository orderRepository, UserRepository userRepository) {
    return new CheckoutOrderForClass(classRepository, orderRepository, userRepository);
  }
}
