/*
 * Builds IntroOfferApmHandler objects for Dagger from a LegacyHandler provider and an
 * IntroOfferUIHandler provider. create stores the providers. Each get() resolves both and passes
 * them to newInstance, which calls the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntroOfferApmHandler_Factory implements Factory<IntroOfferApmHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<IntroOfferUIHandler> uiHandlerProvider;

  private IntroOfferApmHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<IntroOfferUIHandler> uiHandlerProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
  }

  @Override
  public IntroOfferApmHandler get() {
    // Both providers are called again on each get(), the LegacyHandler first.
    return newInstance(legacyHandlerProvider.get(), uiHandlerProvider.get());
  }

  public static IntroOfferApmHandler_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<IntroOfferUIHandler> uiHandlerProvider) {
    return new IntroOfferApmHandler_Factory(legacyHandlerProvider, uiHandlerProvider);
  }

  public static IntroOfferApmHandler newInstance(LegacyHandler legacyHandler,
      IntroOfferUIHandler uiHandler) {
    return new IntroOfferApmHandler(legacyHandler, uiHandler);
  }
}
