/*
 * Creates GiftCardSCAResultHandler instances for Dagger from a GiftCardUIHandler provider and a
 * LegacyHandler provider. These are the same two dependencies, in the same order, as
 * GiftCardApmHandler_Factory takes. create stores both providers without resolving them.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GiftCardSCAResultHandler_Factory implements Factory<GiftCardSCAResultHandler> {
  private final Provider<GiftCardUIHandler> uiHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private GiftCardSCAResultHandler_Factory(Provider<GiftCardUIHandler> uiHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.uiHandlerProvider = uiHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public GiftCardSCAResultHandler get() {
    // The UI handler provider is resolved before LegacyHandler. Each call returns a newly
    // constructed handler rather than a cached one.
    return newInstance(uiHandlerProvider.get(), legacyHandlerProvider.get());
  }

  public static GiftCardSCAResultHandler_Factory create(
      Provider<GiftCardUIHandler> uiHandlerProvider, Provider<LegacyHandler> legacyHandlerProvider) {
    return new GiftCardSCAResultHandler_Factory(uiHandlerProvider, legacyHandlerProvider);
  }

  public static GiftCardSCAResultHandler newInstance(GiftCardUIHandler uiHandler,
      LegacyHandler legacyHandler) {
    return new GiftCardSCAResultHandler(uiHandler, legacyHandler);
  }
}
