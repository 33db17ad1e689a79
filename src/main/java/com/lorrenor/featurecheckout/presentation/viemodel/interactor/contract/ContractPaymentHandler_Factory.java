/*
 * Produces ContractPaymentHandler objects from two providers: one for the contract payment-method
 * update use case and one for LegacyHandler. It resolves both on every get() call and builds a new
 * handler through newInstance.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethodForContract;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContractPaymentHandler_Factory implements Factory<ContractPaymentHandler> {
  /**
   * The field is named updateOrderWithPaymentMethodProvider but is typed to
   * UpdateOrderWithPaymentMethodForContract. The initializer factory receives that same use case
   * type.
   */
  private final Provider<UpdateOrderWithPaymentMethodForContract> updateOrderWithPaymentMethodProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private ContractPaymentHandler_Factory(
      Provider<UpdateOrderWithPaymentMethodForContract> updateOrderWithPaymentMethodProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.updateOrderWithPaymentMethodProvider = updateOrderWithPaymentMethodProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public ContractPaymentHandler get() {
    // The use case provider is called before the legacy one. No result is cached between calls.
    return newInstance(updateOrderWithPaymentMethodProvider.get(), legacyHandlerProvider.get());
  }

  public static ContractPaymentHandler_Factory create(
      Provider<UpdateOrderWithPaymentMethodForContract> updateOrderWithPaymentMethodProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new ContractPaymentHandler_Factory(updateOrderWithPaymentMethodProvider, legacyHandlerProvider);
  }

  /**
   * Bypasses the providers for callers that already hold both values.
   */
  public static ContractPaymentHandler newInstance(
      UpdateOrderWithPaymentMethodForContract updateOrderWithPaymentMethod,
      LegacyHandler legacyHandler) {
    return new ContractPaymentHandler(updateOrderWithPaymentMethod, legacyHandler);
  }
}
