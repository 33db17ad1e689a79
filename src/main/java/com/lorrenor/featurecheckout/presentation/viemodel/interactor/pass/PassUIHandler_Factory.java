/*
 * Supplies PassUIHandler objects, taking the same three dependencies as IntroOfferUIHandler:
 * LegacyHandler, ApmGiftCardSplitPaymentSupport and CheckoutEnhancementEnabled. get() reads each
 * provider and forwards the values through newInstance() to the constructor, giving a new handler
 * on each call. The pass APM, SCA-result and interactor factories take PassUIHandler through
 * providers rather than calling this factory directly.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PassUIHandler_Factory implements Factory<PassUIHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private PassUIHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.apmGiftCardSplitPaymentSupportProvider = apmGiftCardSplitPaymentSupportProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
  }

  @Override
  public PassUIHandler get() {
    // Every call builds a new PassUIHandler, so any sharing of one UI handler across the pass
    // handlers cannot come from this method.
    return newInstance(legacyHandlerProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static PassUIHandler_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new PassUIHandler_Factory(legacyHandlerProvider, apmGiftCardSplitPaymentSupportProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Takes its arguments in the constructor's order, and nothing here checks them for null.
   */
  public static PassUIHandler newInstance(LegacyHandler legacyHandler,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new PassUIHandler(legacyHandler, apmGiftCardSplitPaymentSupport, checkoutEnhancementEnabled);
  }
}
