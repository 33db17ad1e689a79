/*
 * Builds IntroOfferUIHandler objects under Dagger's Factory contract from three providers:
 * LegacyHandler, ApmGiftCardSplitPaymentSupport and CheckoutEnhancementEnabled. create() stores
 * the providers. get() takes one value from each and passes them to newInstance(), which calls the
 * handler's constructor, so every get() yields a new handler object.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntroOfferUIHandler_Factory implements Factory<IntroOfferUIHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * Private, so create() is the public way in. The providers are only stored here, and none is
   * queried until get() runs.
   */
  private IntroOfferUIHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.apmGiftCardSplitPaymentSupportProvider = apmGiftCardSplitPaymentSupportProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
  }

  @Override
  public IntroOfferUIHandler get() {
    // Java evaluates the three get() calls left to right, in the constructor's parameter order. A
    // null provider fails here with a NullPointerException, not when the factory is built.
    return newInstance(legacyHandlerProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static IntroOfferUIHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new IntroOfferUIHandler_Factory(legacyHandlerProvider, apmGiftCardSplitPaymentSupportProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a handler without going through
   * providers.
   */
  public static IntroOfferUIHandler newInstance(LegacyHandler legacyHandler,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new IntroOfferUIHandler(legacyHandler, apmGiftCardSplitPaymentSupport, checkoutEnhancementEnabled);
  }
}
