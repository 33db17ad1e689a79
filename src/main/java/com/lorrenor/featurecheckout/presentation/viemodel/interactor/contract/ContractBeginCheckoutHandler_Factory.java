/*
 * Supplies ContractBeginCheckoutHandler instances by holding six providers, then resolving them
 * and handing the results to the handler's constructor on each get(). Because the constructor is
 * private, create is the only way to obtain this factory. newInstance lets a caller supply
 * ready-made dependencies without providers. The argument order in get, newInstance and the
 * handler constructor must stay aligned.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrder;
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver;
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContractBeginCheckoutHandler_Factory implements Factory<ContractBeginCheckoutHandler> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<CheckoutOrder> checkoutOrderProvider;

  private final Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider;

  private final Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider;

  private final Provider<SignLiabilityWaiver> signLiabilityWaiverProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * Stores the providers without resolving or checking them. A null provider only surfaces as a
   * NullPointerException when get() calls it.
   */
  private ContractBeginCheckoutHandler_Factory(Provider<LegacyHandler> legacyHandlerProvider,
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
  public ContractBeginCheckoutHandler get() {
    // Providers are queried left to right, from the legacy handler to the enhancement flag. If any
    // one throws, the later ones are not asked and no handler is built. Nothing is cached, so
    // every call yields a distinct handler object.
    return newInstance(legacyHandlerProvider.get(), checkoutOrderProvider.get(), getApmPaymentDetailsProvider.get(), apmGiftCardSplitPaymentSupportProvider.get(), signLiabilityWaiverProvider.get(), checkoutEnhancementEnabledProvider.get());
  }

  /**
   * Static entry point that wraps the six providers in a new factory. Each call returns a separate
   * factory object.
   */
  public static ContractBeginCheckoutHandler_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<CheckoutOrder> checkoutOrderProvider,
      Provider<GetApmPaymentDetails> getApmPaymentDetailsProvider,
      Provider<ApmGiftCardSplitPaymentSupport> apmGiftCardSplitPaymentSupportProvider,
      Provider<SignLiabilityWaiver> signLiabilityWaiverProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider) {
    return new ContractBeginCheckoutHandler_Factory(legacyHandlerProvider, checkoutOrderProvider, getApmPaymentDetailsProvider, apmGiftCardSplitPaymentSupportProvider, signLiabilityWaiverProvider, checkoutEnhancementEnabledProvider);
  }

  /**
   * Skips the providers entirely and forwards the six values unchanged, in the same order, to the
   * handler's constructor.
   */
  public static ContractBeginCheckoutHandler newInstance(LegacyHandler legacyHandler,
      CheckoutOrder checkoutOrder, GetApmPaymentDetails getApmPaymentDetails,
      ApmGiftCardSplitPaymentSupport apmGiftCardSplitPaymentSupport,
      SignLiabilityWaiver signLiabilityWaiver, CheckoutEnhancementEnabled checkoutEnhancementEnabled) {
    return new ContractBeginCheckoutHandler(legacyHandler, checkoutOrder, getApmPaymentDetails, apmGiftCardSplitPaymentSupport, signLiabilityWaiver, checkoutEnhancementEnabled);
  }
}
