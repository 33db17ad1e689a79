/*
 * Builds ContractApmHandler objects under Dagger's Factory contract. On each get() call it reads
 * the two stored providers and passes their results, UI handler first, to the constructor through
 * newInstance.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContractApmHandler_Factory implements Factory<ContractApmHandler> {
  private final Provider<ContractUIHandler> uiHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private ContractApmHandler_Factory(Provider<ContractUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public ContractApmHandler get() {
    // Each call asks both providers again and constructs a new handler. The UI provider is queried
    // before the legacy one because Java evaluates arguments left to right.
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static ContractApmHandler_Factory create(Provider<ContractUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new ContractApmHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  public static ContractApmHandler newInstance(ContractUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new ContractApmHandler(uiHandler, legacyHandler);
  }
}
