/*
 * Exposes CheckoutViewModelModule.provideAppointmentRepository to Dagger, typed as the
 * AppointmentRepository interface. The stored module is asked on each get, and the factory itself
 * adds only a null check.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvideAppointmentRepositoryFactory implements Factory<AppointmentRepository> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvideAppointmentRepositoryFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public AppointmentRepository get() {
    return provideAppointmentRepository(module);
  }

  public static CheckoutViewModelModule_ProvideAppointmentRepositoryFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvideAppointmentRepositoryFactory(module);
  }

  public static AppointmentRepository provideAppointmentRepository(CheckoutViewModelModule instance) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException here, so
    // the failure names this provision.
    return Preconditions.checkNotNullFromProvides(instance.provideAppointmentRepository());
  }
}
