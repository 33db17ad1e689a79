/*
 * Builds DefaultPaymentHandler objects for Dagger from two providers: one for the
 * UpdateOrderWithPaymentMethod use case and one for LegacyHandler. create stores both providers
 * without calling them. Each get() reads both providers and hands the results to newInstance,
 * which calls the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl;

import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethod;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultPaymentHandler_Factory<P extends CheckoutParam, D extends CheckoutInteractorState> implements Factory<DefaultPaymentHandler<P, D>> {
  private final Provider<UpdateOrderWithPaymentMethod> updateOrderWithPaymentMethodProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private DefaultPaymentHandler_Factory(
      Provider<UpdateOrderWithPaymentMethod> updateOrderWithPaymentMethodProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.updateOrderWithPaymentMethodProvider = updateOrderWithPaymentMethodProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public DefaultPaymentHandler<P, D> get() {
    // Java evaluates arguments left to right, so the use case is obtained before the LegacyHandler
    // on each call. Any side effects of building them happen in that order.
    return newInstance(updateOrderWithPaymentMethodProvider.get(), legacyHandlerProvider.get());
  }

  public static <P extends CheckoutParam, D extends CheckoutInteractorState>
      DefaultPaymentHandler_Factory<P, D> create(
          Provider<UpdateOrderWithPaymentMethod> updateOrderWithPaymentMethodProvider,
          Provider<LegacyHandler> legacyHandlerProvider) {
    return new DefaultPaymentHandler_Factory<>(
        updateOrderWithPaymentMethodProvider, legacyHandlerProvider);
  }

  /**
   * Constructs the handler directly, without providers. The arguments go through in the order of
   * the handler's constructor: the use case first, then the LegacyHandler.
   */
  public static <P extends CheckoutParam, D extends CheckoutInteractorState>
      DefaultPaymentHandler<P, D> newInstance(UpdateOrderWithPaymentMethod updateOrderWithPaymentMethod, LegacyHandler legacyHandler) {
    return new DefaultPaymentHandler<>(updateOrderWithPaymentMethod, legacyHandler);
  }
}
