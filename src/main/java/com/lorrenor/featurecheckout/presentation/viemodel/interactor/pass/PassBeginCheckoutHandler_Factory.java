/*
 * Supplies PassBeginCheckoutHandler objects and wires in six dependencies: LegacyHandler, the
 * CheckoutOrder, GetApmPaymentDetails and SignLiabilityWaiver use cases,
 * ApmGiftCardSplitPaymentSupport and CheckoutEnhancementEnabled. create() captures one provider
 * per dependency. get() asks each provider for its value, and newInstance() passes them to the
 * constructor, so each get() builds a separate handler. Providers are held unread until get(), so
 * the dependencies are resolved only when a handler is requested.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder;
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PassBeginCheckoutHandler_Factory implements Factory<PassBeginCheckoutHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutOrder> checkoutOrderProvider;

  private final Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<SignLiabilityWaiver> signLiabilityWaiverProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * The six providers are kept in the same order in which the constructor takes its arguments, and
   * create(), get() and newInstance() all follow that order.
   */
  private PassBeginCheckoutHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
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
  public PassBeginCheckoutHandler get() {
    // Each call reads all six providers again, left to right. If a provider returns a new object
    // each time, two handlers from this factory will not share that dependency.
    return newInstance(legacyHandlerProvider.get(), checkoutOrderProvider.get(), getApmPaymentDetailsProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), signLiabilityWaiverProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  public static PassBeginCheckoutHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrder> checkoutOrderProvider,
      Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<SignLiabilityWaiver> signLiabilityWaiverProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new PassBeginCheckoutHandler_Factory(legacyHandlerProvider, checkoutOrderProvider, getApmPaymentDetailsProvider, apmGiftCardSplitPaymentSupportProvider, signLiabilityWaiverProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Skips the providers entirely, so tests or hand wiring can pass ready objects. Nothing here
   * checks those arguments before they reach the constructor.
   */
  public static PassBeginCheckoutHandler newInstance(LegacyHandler legacyHandler,
      CheckoutOrder checkoutOrder, GetApmPaymentDetails getApmPaymentDetails,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      SignLiabilityWaiver signLiabilityWaiver, CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new PassBeginCheckoutHandler(legacyHandler, checkoutOrder, getApmPaymentDetails, apmGiftCardSplitPaymentSupport, signLiabilityWaiver, checkoutEnhancementEnabled);
  }
}
