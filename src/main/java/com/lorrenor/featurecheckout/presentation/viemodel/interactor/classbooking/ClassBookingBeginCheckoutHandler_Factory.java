/*
 * Supplies ClassBookingBeginCheckoutHandler instances wired to six collaborators: the
 * LegacyHandler bridge, the CheckoutOrderForClass use case, APM payment-detail lookup, the
 * ApmGiftCardSplitPaymentSupport object, the liability-waiver signing use case and the
 * CheckoutEnhancementEnabled flag. create stores the providers, and each get() resolves all six in
 * that order and passes them to newInstance. The handler is built anew per call, while the
 * collaborators' lifetimes are set by whatever backs each provider.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForClass;
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassBookingBeginCheckoutHandler_Factory implements Factory<ClassBookingBeginCheckoutHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * Named checkoutOrderProvider, but it supplies the class-specific CheckoutOrderForClass use case
   * rather than a generic checkout.
   */
  private final Provider<CheckoutOrderForClass> checkoutOrderProvider;

  private final Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider;

  /**
   * The split-payment support object sits in the framework package alongside LegacyHandler, unlike
   * the application-layer use cases next to it.
   */
  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<SignLiabilityWaiver> signLiabilityWaiverProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * Private constructor reached only through create. It stores the providers as given and resolves
   * nothing, so a missing binding surfaces at get() rather than here.
   */
  private ClassBookingBeginCheckoutHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrderForClass> checkoutOrderProvider,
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

  /**
   * Arguments are evaluated left to right, so the providers are asked in field order. If, for
   * instance, getApmPaymentDetailsProvider throws, the split-payment, waiver and flag providers
   * are not called and no handler is returned.
   */
  @Override
  public ClassBookingBeginCheckoutHandler get() {
    return newInstance(
        legacyHandlerProvider.get(),
        checkoutOrderProvider.get(),
        getApmPaymentDetailsProvider.get(),
        apmGiftCardSplitPaymentSupportProvider.get(),
        signLiabilityWaiverProvider.get(),
        checkoutEnhancementEnabledProvider.get());
  }

  public static ClassBookingBeginCheckoutHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrderForClass> checkoutOrderProvider,
      Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<SignLiabilityWaiver> signLiabilityWaiverProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new ClassBookingBeginCheckoutHandler_Factory(legacyHandlerProvider, checkoutOrderProvider, getApmPaymentDetailsProvider, apmGiftCardSplitPaymentSupportProvider, signLiabilityWaiverProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Builds the handler from resolved values in the exact order the
   * ClassBookingBeginCheckoutHandler constructor declares. All six parameter types differ, so a
   * swapped argument is a compile error, not a silent miswiring.
   */
  public static ClassBookingBeginCheckoutHandler newInstance(LegacyHandler legacyHandler,
      CheckoutOrderForClass checkoutOrder, GetApmPaymentDetails getApmPaymentDetails,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      SignLiabilityWaiver signLiabilityWaiver,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new ClassBookingBeginCheckoutHandler(legacyHandler, checkoutOrder, getApmPaymentDetails, apmGiftCardSplitPaymentSupport, signLiabilityWaiver, checkoutEnhancementEnabled);
  }
}
