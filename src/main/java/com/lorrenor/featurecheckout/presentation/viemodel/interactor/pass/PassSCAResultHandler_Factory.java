/*
 * Supplies PassSCAResultHandler objects from a LegacyHandler provider and a PassUIHandler
 * provider. It reads both providers on each get() and constructs a new handler through
 * newInstance().
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PassSCAResultHandler_Factory implements Factory<PassSCAResultHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<PassUIHandler> uiHandlerProvider;

  private PassSCAResultHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<PassUIHandler> uiHandlerProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
  }

  @Override
  public PassSCAResultHandler get() {
    // This factory takes the same two dependencies, in the same order, as the PassApmHandler
    // factory. The UI handler passed in is whatever uiHandlerProvider returns at the time of this
    // call.
    return newInstance(legacyHandlerProvider.get(), uiHandlerProvider.get());
  }

  public static PassSCAResultHandler_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<PassUIHandler> uiHandlerProvider) {
    return new PassSCAResultHandler_Factory(legacyHandlerProvider, uiHandlerProvider);
  }

  public static PassSCAResultHandler newInstance(LegacyHandler legacyHandler,
      PassUIHandler uiHandler) {
    return new PassSCAResultHandler(legacyHandler, uiHandler);
  }
}
