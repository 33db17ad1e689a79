/*
 * Builds ContractUIHandler objects from a LegacyHandler provider and a CheckoutEnhancementEnabled
 * provider, resolving both on each get() call.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContractUIHandler_Factory implements Factory<ContractUIHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private ContractUIHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
  }

  @Override
  public ContractUIHandler get() {
    // The legacy handler is resolved before the enhancement flag. Each call builds a new handler
    // rather than returning a stored one.
    return newInstance(legacyHandlerProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  /**
   * Static entry point and the only place factories are made, since the constructor is private.
   * Each call returns one new factory and does not check the providers.
   */
  public static ContractUIHandler_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new ContractUIHandler_Factory(legacyHandlerProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Constructs a handler from values the caller already has, in the constructor's parameter order.
   */
  public static ContractUIHandler newInstance(LegacyHandler legacyHandler,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new ContractUIHandler(legacyHandler, checkoutEnhancementEnabled);
  }
}
