/*
 * Builds IntroOfferBeginCheckoutHandler objects for Dagger from six providers: LegacyHandler,
 * CheckoutOrder, GetApmPaymentDetails, ApmGiftCardSplitPaymentSupport, SignLiabilityWaiver and
 * CheckoutEnhancementEnabled. create stores the providers without using them. Each get() resolves
 * every provider and feeds the results to newInstance, which is the single call site of the
 * handler's constructor. No state is kept beyond the six provider references.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder;
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntroOfferBeginCheckoutHandler_Factory implements Factory<IntroOfferBeginCheckoutHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutOrder> checkoutOrderProvider;

  private final Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<SignLiabilityWaiver> signLiabilityWaiverProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * The constructor is private, so factories come only from create. The parameter order here
   * matches create, get() and newInstance, and keeping them aligned is what lets each provider
   * reach the right constructor slot.
   */
  private IntroOfferBeginCheckoutHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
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
  public IntroOfferBeginCheckoutHandler get() {
    // All six providers are called on every get(), left to right from LegacyHandler to
    // CheckoutEnhancementEnabled. Whether repeated calls share any of these objects is decided by
    // the providers, not here.
    return newInstance(legacyHandlerProvider.get(), checkoutOrderProvider.get(), getApmPaymentDetailsProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), signLiabilityWaiverProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static IntroOfferBeginCheckoutHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrder> checkoutOrderProvider,
      Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<SignLiabilityWaiver> signLiabilityWaiverProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new IntroOfferBeginCheckoutHandler_Factory(legacyHandlerProvider, checkoutOrderProvider, getApmPaymentDetailsProvider, apmGiftCardSplitPaymentSupportProvider, signLiabilityWaiverProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Constructs the handler directly from already resolved dependencies. The six arguments are
   * forwarded in the same order the handler's constructor declares them.
   */
  public static IntroOfferBeginCheckoutHandler newInstance(LegacyHandler legacyHandler,
      CheckoutOrder checkoutOrder, GetApmPaymentDetails getApmPaymentDetails,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      SignLiabilityWaiver signLiabilityWaiver, CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new IntroOfferBeginCheckoutHandler(legacyHandler, checkoutOrder, getApmPaymentDetails, apmGiftCardSplitPaymentSupport, signLiabilityWaiver, checkoutEnhancementEnabled);
  }
}
