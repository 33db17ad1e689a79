/*
 * Supplies GiftCardUIHandler objects to Dagger from three providers: LegacyHandler,
 * ApmGiftCardSplitPaymentSupport and CheckoutEnhancementEnabled. create records the providers, and
 * each get resolves them in that order and passes them through newInstance to the handler's
 * constructor. The same three types, in different positions, also feed
 * GiftCardBeginCheckoutHandler_Factory, where they sit alongside the checkout use cases.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GiftCardUIHandler_Factory implements Factory<GiftCardUIHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * The constructor is private, so only create can build the factory. The three provider
   * references are final and stay fixed for its lifetime.
   */
  private GiftCardUIHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.apmGiftCardSplitPaymentSupportProvider = apmGiftCardSplitPaymentSupportProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
  }

  @Override
  public GiftCardUIHandler get() {
    // Every call yields a separate GiftCardUIHandler. The handlers that take one, such as
    // GiftCardApmHandler and GiftCardSCAResultHandler, receive whatever their own provider
    // returns, which this factory does not control.
    return newInstance(legacyHandlerProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static GiftCardUIHandler_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new GiftCardUIHandler_Factory(legacyHandlerProvider, apmGiftCardSplitPaymentSupportProvider, checkoutEnhancementEnabledProvider);
  }

  public static GiftCardUIHandler newInstance(LegacyHandler legacyHandler,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new GiftCardUIHandler(legacyHandler, apmGiftCardSplitPaymentSupport, checkoutEnhancementEnabled);
  }
}
