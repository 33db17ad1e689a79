/*
 * Supplies PassApmHandler objects from a LegacyHandler provider and a PassUIHandler provider.
 * get() reads both providers and passes their values through newInstance() to the constructor,
 * creating a new handler on each call.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PassApmHandler_Factory implements Factory<PassApmHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<PassUIHandler> uiHandlerProvider;

  private PassApmHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<PassUIHandler> uiHandlerProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
  }

  @Override
  public PassApmHandler get() {
    // Whether this handler shares its PassUIHandler with other pass handlers depends on what the
    // supplied provider returns, not on this class.
    return newInstance(legacyHandlerProvider.get(), uiHandlerProvider.get());
  }

  public static PassApmHandler_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<PassUIHandler> uiHandlerProvider) {
    return new PassApmHandler_Factory(legacyHandlerProvider, uiHandlerProvider);
  }

  public static PassApmHandler newInstance(LegacyHandler legacyHandler, PassUIHandler uiHandler) {
    return new PassApmHandler(legacyHandler, uiHandler);
  }
}
