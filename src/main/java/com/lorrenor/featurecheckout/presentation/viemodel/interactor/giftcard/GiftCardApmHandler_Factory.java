/*
 * Creates GiftCardApmHandler instances for Dagger. create stores a GiftCardUIHandler provider and
 * a LegacyHandler provider, and each get resolves both, UI handler first, then passes them to
 * newInstance, which calls the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GiftCardApmHandler_Factory implements Factory<GiftCardApmHandler> {
  private final Provider<GiftCardUIHandler> uiHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private GiftCardApmHandler_Factory(Provider<GiftCardUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public GiftCardApmHandler get() {
    // Every call builds a new handler. Whether the two dependencies are shared between handlers
    // depends on the providers, not on this factory.
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static GiftCardApmHandler_Factory create(Provider<GiftCardUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    return new GiftCardApmHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  public static GiftCardApmHandler newInstance(GiftCardUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new GiftCardApmHandler(uiHandler, legacyHandler);
  }
}
