/*
 * Supplies ClassBookingPaymentOptionHandler instances from a single UpdateOrderWithPaymentOption
 * use case, the same use case type imported from the appointment package that the appointment
 * payment-option handler uses. create wraps the provider, and get() resolves it and builds a new
 * handler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.application.appointment.usecase.UpdateOrderWithPaymentOption;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassBookingPaymentOptionHandler_Factory implements Factory<ClassBookingPaymentOptionHandler> {
  private final Provider<UpdateOrderWithPaymentOption> updateOrderWithPaymentOptionProvider;

  private ClassBookingPaymentOptionHandler_Factory(
      Provider<UpdateOrderWithPaymentOption> updateOrderWithPaymentOptionProvider) {
    this.updateOrderWithPaymentOptionProvider = updateOrderWithPaymentOptionProvider;
  }

  /**
   * Resolves the use case at call time; every call returns a newly constructed handler.
   */
  @Override
  public ClassBookingPaymentOptionHandler get() {
    return newInstance(updateOrderWithPaymentOptionProvider.get());
  }

  public static ClassBookingPaymentOptionHandler_Factory create(
      Provider<UpdateOrderWithPaymentOption> updateOrderWithPaymentOptionProvider) {
    return new ClassBookingPaymentOptionHandler_Factory(updateOrderWithPaymentOptionProvider);
  }

  /**
   * Direct construction from an already resolved use case. get() delegates here.
   */
  public static ClassBookingPaymentOptionHandler newInstance(
      UpdateOrderWithPaymentOption updateOrderWithPaymentOption) {
    return new ClassBookingPaymentOptionHandler(updateOrderWithPaymentOption);
  }
}
