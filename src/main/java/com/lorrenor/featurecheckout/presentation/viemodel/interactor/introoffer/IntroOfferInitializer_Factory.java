/*
 * Builds IntroOfferInitializer objects for Dagger from six providers covering order creation with
 * an intro offer, order update with payment and gift card, the CheckoutEnhancementEnabled value,
 * prerequisite lookup, payment lookup and first-time-purchase state. create stores the providers.
 * Each get() resolves all of them and passes them to newInstance, which calls the initializer's
 * constructor. The factory holds no state besides these references.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithIntroOffer;
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntroOfferInitializer_Factory implements Factory<IntroOfferInitializer> {
  private final Provider<CreateOrderWithIntroOffer> createOrderWithIntroOfferProvider;

  private final Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentAndGiftCardProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * Holds a provider of GetPrerequisiteUseCase even though the field name drops the leading "get".
   * It is fourth in every parameter list, after CheckoutEnhancementEnabled.
   */
  private final Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider;

  private final Provider<GetPaymentUsecase> getPaymentUsecaseProvider;

  private final Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider;

  /**
   * The constructor is private, so create is the only entry point. It stores the providers in the
   * same order as the initializer's constructor parameters.
   */
  private IntroOfferInitializer_Factory(
      Provider<CreateOrderWithIntroOffer> createOrderWithIntroOfferProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentAndGiftCardProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    this.createOrderWithIntroOfferProvider = createOrderWithIntroOfferProvider;
    this.updateOrderWithPaymentAndGiftCardProvider = updateOrderWithPaymentAndGiftCardProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.prerequisiteUseCaseProvider = prerequisiteUseCaseProvider;
    this.getPaymentUsecaseProvider = getPaymentUsecaseProvider;
    this.fetchFirstTimePurchaseStateProvider = fetchFirstTimePurchaseStateProvider;
  }

  @Override
  public IntroOfferInitializer get() {
    // Every provider is called on each get(), in argument order from the order-creation use case
    // to FetchFirstTimePurchaseState. A provider that returns fresh objects yields a new set of
    // use cases per initializer.
    return newInstance(createOrderWithIntroOfferProvider.get(), updateOrderWithPaymentAndGiftCardProvider.get(), checkoutEnhancementEnabledProvider.get(), prerequisiteUseCaseProvider.get(), getPaymentUsecaseProvider.get(), fetchFirstTimePurchaseStateProvider.get());
  }

  public static IntroOfferInitializer_Factory create(
      Provider<CreateOrderWithIntroOffer> createOrderWithIntroOfferProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentAndGiftCardProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    return new IntroOfferInitializer_Factory(createOrderWithIntroOfferProvider, updateOrderWithPaymentAndGiftCardProvider, checkoutEnhancementEnabledProvider, prerequisiteUseCaseProvider, getPaymentUsecaseProvider, fetchFirstTimePurchaseStateProvider);
  }

  /**
   * Constructs the initializer directly, without providers. The third argument is
   * CheckoutEnhancementEnabled and the fourth is the prerequisite use case, matching the
   * initializer's constructor order.
   */
  public static IntroOfferInitializer newInstance(
      CreateOrderWithIntroOffer createOrderWithIntroOffer,
      UpdateOrderWithPaymentAndGiftCard updateOrderWithPaymentAndGiftCard,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled,
      GetPrerequisiteUseCase prerequisiteUseCase, GetPaymentUsecase getPaymentUsecase,
      FetchFirstTimePurchaseState fetchFirstTimePurchaseState) {
    return new IntroOfferInitializer(createOrderWithIntroOffer, updateOrderWithPaymentAndGiftCard, checkoutEnhancementEnabled, prerequisiteUseCase, getPaymentUsecase, fetchFirstTimePurchaseState);
  }
}
