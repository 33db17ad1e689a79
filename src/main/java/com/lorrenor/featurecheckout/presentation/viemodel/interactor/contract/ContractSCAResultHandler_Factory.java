/*
 * Creates ContractSCAResultHandler objects from a ContractUIHandler provider and a LegacyHandler
 * provider. The APM handler factory takes the same pair of dependency types.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContractSCAResultHandler_Factory implements Factory<ContractSCAResultHandler> {
  private final Provider<ContractUIHandler> uiHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private ContractSCAResultHandler_Factory(Provider<ContractUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public ContractSCAResultHandler get() {
    // Both providers are asked on every call, UI handler first, and a new handler is constructed
    // each time. If either provider throws, no handler is made.
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static ContractSCAResultHandler_Factory create(
      Provider<ContractUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new ContractSCAResultHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  /**
   * Direct path for callers that supply the dependencies themselves.
   */
  public static ContractSCAResultHandler newInstance(ContractUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new ContractSCAResultHandler(uiHandler, legacyHandler);
  }
}
