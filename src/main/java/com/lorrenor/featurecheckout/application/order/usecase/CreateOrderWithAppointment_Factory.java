/*
 * Supplies CreateOrderWithAppointment objects: create keeps providers for the user, order and
 * appointment repositories, and get resolves them in that order and passes them to newInstance.
 * The user repository comes first here, matching this constructor's parameter order.
 */
package com.lorrenor.featurecheckout.application.order.usecase;

import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentRepository;
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOrderWithAppointment_Factory implements Factory<CreateOrderWithAppointment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  /**
   * Private so the only route in is create; a null provider is stored as is and fails with
   * NullPointerException on the first get.
   */
  private CreateOrderWithAppointment_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
  }

  /**
   * Each call resolves all three providers again, so every result is a new use case, and whether
   * repositories are shared is set by the providers.
   */
  @Override
  public CreateOrderWithAppointment get() {
    return newInstance(
        userRepositoryProvider.get(),
        orderRepositoryProvider.get(),
        appointmentRepositoryProvider.get());
  }

  public static CreateOrderWithAppointment_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider) {
    return new CreateOrderWithAppointment_Factory(
        userRepositoryProvider, orderRepositoryProvider, appointmentRepositoryProvider);
  }

  /**
   * Lets a caller holding all three repositories build the use case without any providers.
   */
  public static CreateOrderWithAppointment newInstance(
      UserRepository userRepository,
      OrderRepository orderRepository,
      AppointmentRepository appointmentRepository) {
    return new CreateOrderWithAppointment(
        userRepository, orderRepository, appointmentRepository);
  }
}
