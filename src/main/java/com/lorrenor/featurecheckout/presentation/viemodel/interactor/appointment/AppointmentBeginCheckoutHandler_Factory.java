/*
 * Builds AppointmentBeginCheckoutHandler for Dagger from six dependencies: the legacy handler, the
 * appointment order checkout use case, the APM payment details lookup, gift card split payment
 * support, liability waiver signing and CheckoutEnhancementEnabled. create stores one provider per
 * dependency, get resolves them all, and newInstance passes them to the handler constructor in
 * that fixed order.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForAppointment;
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get call yields a new AppointmentBeginCheckoutHandler. The factory itself holds only the
 * final provider fields.
 */
public final class AppointmentBeginCheckoutHandler_Factory implements Factory<AppointmentBeginCheckoutHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutOrderForAppointment> checkoutOrderProvider;

  private final Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<SignLiabilityWaiver> signLiabilityWaiverProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * Private so create is the only way in. The six providers are stored without null checks, so a
   * null one fails only when get reaches it.
   */
  private AppointmentBeginCheckoutHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrderForAppointment> checkoutOrderProvider,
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
   * Resolution follows the argument list, legacy handler first and CheckoutEnhancementEnabled
   * last. A throwing provider stops the rest, and nothing is built.
   */
  @Override
  public AppointmentBeginCheckoutHandler get() {
    return newInstance(legacyHandlerProvider.get(), checkoutOrderProvider.get(), getApmPaymentDetailsProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), signLiabilityWaiverProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  /**
   * The argument order here must match the constructor parameters, and get and newInstance keep
   * the same order. A new dependency has to be added in all four places.
   */
  public static AppointmentBeginCheckoutHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrderForAppointment> checkoutOrderProvider,
      Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<SignLiabilityWaiver> signLiabilityWaiverProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new AppointmentBeginCheckoutHandler_Factory(legacyHandlerProvider, checkoutOrderProvider, getApmPaymentDetailsProvider, apmGiftCardSplitPaymentSupportProvider, signLiabilityWaiverProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Constructs the handler directly from resolved values, skipping the providers.
   */
  public static AppointmentBeginCheckoutHandler newInstance(LegacyHandler legacyHandler,
      CheckoutOrderForAppointment checkoutOrder, GetApmPaymentDetails getApmPaymentDetails,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      SignLiabilityWaiver signLiabilityWaiver, CheckoutEnhancementEnabled checkoutEnhancementEnabled)
   {
    return new AppointmentBeginCheckoutHandler(legacyHandler, checkoutOrder, getApmPaymentDetails, apmGiftCardSplitPaymentSupport, signLiabilityWaiver, checkoutEnhancementEnabled);
  }
}
