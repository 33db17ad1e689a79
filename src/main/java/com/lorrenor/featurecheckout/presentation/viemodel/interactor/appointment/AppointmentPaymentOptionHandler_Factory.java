/*
 * Supplies AppointmentPaymentOptionHandler instances built from a single
 * UpdateOrderWithPaymentOption use case. create wraps the provider, get() resolves it on each
 * call, and newInstance runs the constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment;

import com.lorrenor.featurecheckout.application.appointment.usecase.UpdateOrderWithPaymentOption;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppointmentPaymentOptionHandler_Factory implements Factory<AppointmentPaymentOptionHandler> {
  private final Provider<UpdateOrderWithPaymentOption> updateOrderWithPaymentOptionProvider;

  private AppointmentPaymentOptionHandler_Factory(
      Provider<UpdateOrderWithPaymentOption> updateOrderWithPaymentOptionProvider) {
    this.updateOrderWithPaymentOptionProvider = updateOrderWithPaymentOptionProvider;
  }

  /**
   * Resolves the use case at call time and builds a new handler on every call; nothing is cached
   * in this factory.
   */
  @Override
  public AppointmentPaymentOptionHandler get() {
    return newInstance(updateOrderWithPaymentOptionProvider.get());
  }

  public static AppointmentPaymentOptionHandler_Factory create(
      Provider<UpdateOrderWithPaymentOption> updateOrderWithPaymentOptionProvider) {
    return new AppointmentPaymentOptionHandler_Factory(updateOrderWithPaymentOptionProvider);
  }

  /**
   * Direct construction from a resolved use case, used by get() and usable wherever a provider is
   * not at hand.
   */
  public static AppointmentPaymentOptionHandler newInstance(
      UpdateOrderWithPaymentOption updateOrderWithPaymentOption) {
    return new AppointmentPaymentOptionHandler(updateOrderWithPaymentOption);
  }
}
