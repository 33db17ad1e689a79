/*
 * Builds CheckoutOrderForAppointment instances for Dagger from appointment, user and order
 * repositories. create stores the three providers without calling them. Each get asks every
 * provider for a value in declaration order and passes the three results to newInstance.
 * newInstance calls the use case constructor, so each call returns a new object.
 */
package com.lorrenor.featurecheckout.application.order.usecase.checkout;

import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentRepository;
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutOrderForAppointment_Factory implements Factory<CheckoutOrderForAppointment> {
  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  /**
   * The constructor is private so callers must go through create, and the three providers are
   * stored exactly as given.
   */
  private CheckoutOrderForAppointment_Factory(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CheckoutOrderForAppointment get() {
    // The providers are called left to right: appointment, then user, then order.
    return newInstance(appointmentRepositoryProvider.get(), userRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static CheckoutOrderForAppointment_Factory create(
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CheckoutOrderForAppointment_Factory(appointmentRepositoryProvider, userRepositoryProvider, orderRepositoryProvider);
  }

  /**
   * Code that already holds the repositories can build the use case here directly, without the
   * providers. The parameter order follows the use case constructor.
   */
  public static CheckoutOrderForAppointment newInstance(
      AppointmentRepository appointmentRepository, UserRepository userRepository,
      OrderRepository orderRepository) {
    return new CheckoutOrderForAppointment(appointmentRepository, userRepository, orderRepository);
  }
}
