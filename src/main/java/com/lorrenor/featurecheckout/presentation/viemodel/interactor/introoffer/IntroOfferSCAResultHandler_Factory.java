/*
 * Builds IntroOfferSCAResultHandler objects for Dagger from a LegacyHandler provider and an
 * IntroOfferUIHandler provider. create stores both providers. Each get() resolves them and passes
 * them to newInstance, which calls the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntroOfferSCAResultHandler_Factory implements Factory<IntroOfferSCAResultHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<IntroOfferUIHandler> uiHandlerProvider;

  private IntroOfferSCAResultHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<IntroOfferUIHandler> uiHandlerProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
  }

  @Override
  public IntroOfferSCAResultHandler get() {
    // Both providers are queried on every call, the LegacyHandler first. Whether the UI handler
    // matches the one given to other intro offer handlers depends on the provider.
    return newInstance(legacyHandlerProvider.get(), uiHandlerProvider.get());
  }

  public static IntroOfferSCAResultHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<IntroOfferUIHandler> uiHandlerProvider) {
    return new IntroOfferSCAResultHandler_Factory(legacyHandlerProvider, uiHandlerProvider);
  }

  public static IntroOfferSCAResultHandler newInstance(LegacyHandler legacyHandler,
      IntroOfferUIHandler uiHandler) {
    return new IntroOfferSCAResultHandler(legacyHandler, uiHandler);
  }
}
