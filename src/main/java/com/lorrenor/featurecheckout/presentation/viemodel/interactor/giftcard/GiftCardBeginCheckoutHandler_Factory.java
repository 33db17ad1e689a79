/*
 * Supplies GiftCardBeginCheckoutHandler objects to Dagger from six providers: LegacyHandler,
 * CheckoutOrder, GetApmPaymentDetails, ApmGiftCardSplitPaymentSupport, SignLiabilityWaiver and
 * CheckoutEnhancementEnabled. create only stores the providers, so building the factory never
 * resolves those dependencies. On each get the providers are resolved one by one, and the six
 * objects flow through newInstance into the handler's constructor in exactly that order. The six
 * parameter types are all different, so passing them in the wrong order would fail to compile
 * rather than silently swap dependencies.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder;
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GiftCardBeginCheckoutHandler_Factory implements Factory<GiftCardBeginCheckoutHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutOrder> checkoutOrderProvider;

  private final Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<SignLiabilityWaiver> signLiabilityWaiverProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * The constructor is private, so instances come only from create. Each provider field is
   * assigned once and never replaced, so every later get uses the same six sources.
   */
  private GiftCardBeginCheckoutHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrder> checkoutOrderProvider,
      Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<SignLiabilityWaiver> signLiabilityWaiverProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.checkoutOrderProvider = checkoutOrderProvider;
    this.getApmPaymentDetailsProvider = getApmPaymentDetailsProvider;
    this.apmGiftCardSplitPaymentSupportProvider = apmGiftCardSplitPaymentSupportProvider;
    this.signLiabilityWaiverProvider = signLiabilityWaiverProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
  }

  @Override
  public GiftCardBeginCheckoutHandler get() {
    // Argument expressions run left to right, so LegacyHandler is resolved first and
    // CheckoutEnhancementEnabled last. An exception from any provider stops the call before the
    // handler exists, and the objects already resolved go unused.
    return newInstance(legacyHandlerProvider.get(), checkoutOrderProvider.get(), getApmPaymentDetailsProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), signLiabilityWaiverProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static GiftCardBeginCheckoutHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider, Provider<CheckoutOrder> checkoutOrderProvider,
      Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<SignLiabilityWaiver> signLiabilityWaiverProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new GiftCardBeginCheckoutHandler_Factory(legacyHandlerProvider, checkoutOrderProvider, getApmPaymentDetailsProvider, apmGiftCardSplitPaymentSupportProvider, signLiabilityWaiverProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Takes the dependencies directly, so a caller or test can build the handler without any
   * providers. No argument is checked for null here.
   */
  public static GiftCardBeginCheckoutHandler newInstance(LegacyHandler legacyHandler,
      CheckoutOrder checkoutOrder, GetApmPaymentDetails getApmPaymentDetails,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      SignLiabilityWaiver signLiabilityWaiver, CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new GiftCardBeginCheckoutHandler(legacyHandler, checkoutOrder, getApmPaymentDetails, apmGiftCardSplitPaymentSupport, signLiabilityWaiver, checkoutEnhancementEnabled);
  }
}
