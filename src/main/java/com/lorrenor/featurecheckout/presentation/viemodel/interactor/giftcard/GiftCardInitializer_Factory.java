/*
 * Builds GiftCardInitializer instances for Dagger from six providers. They cover order creation
 * with a gift card, order update with payment and gift card, the CheckoutEnhancementEnabled
 * object, prerequisite lookup, payment lookup and first-time purchase state. create keeps the
 * providers untouched; get resolves each one, and newInstance passes the six results to the
 * initializer's constructor in field order. The factory holds no other state, so calling get
 * repeatedly only produces more initializers wired from the same providers.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithGiftCard;
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GiftCardInitializer_Factory implements Factory<GiftCardInitializer> {
  private final Provider<CreateOrderWithGiftCard> createOrderWithGiftCardProvider;

  /**
   * This field is named for a payment method and gift card update and is typed as
   * UpdateOrderWithPaymentAndGiftCard. That is the same use case type that
   * DefaultGiftCardHandler_Factory and DefaultPaymentWithGiftCardHandler_Factory receive.
   */
  private final Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodAndGcProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private final Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider;

  private final Provider<GetPaymentUsecase> getPaymentUsecaseProvider;

  private final Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider;

  /**
   * Reached only through create. A null provider is stored as is and surfaces as a
   * NullPointerException on the first get.
   */
  private GiftCardInitializer_Factory(
      Provider<CreateOrderWithGiftCard> createOrderWithGiftCardProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodAndGcProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    this.createOrderWithGiftCardProvider = createOrderWithGiftCardProvider;
    this.updateOrderWithPaymentMethodAndGcProvider = updateOrderWithPaymentMethodAndGcProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.prerequisiteUseCaseProvider = prerequisiteUseCaseProvider;
    this.getPaymentUsecaseProvider = getPaymentUsecaseProvider;
    this.fetchFirstTimePurchaseStateProvider = fetchFirstTimePurchaseStateProvider;
  }

  @Override
  public GiftCardInitializer get() {
    // The six provider lookups happen in field order, CreateOrderWithGiftCard first and
    // FetchFirstTimePurchaseState last, before the constructor runs. If any one throws, the whole
    // call is aborted.
    return newInstance(createOrderWithGiftCardProvider.get(), updateOrderWithPaymentMethodAndGcProvider.get(), checkoutEnhancementEnabledProvider.get(), prerequisiteUseCaseProvider.get(), getPaymentUsecaseProvider.get(), fetchFirstTimePurchaseStateProvider.get());
  }

  public static GiftCardInitializer_Factory create(
      Provider<CreateOrderWithGiftCard> createOrderWithGiftCardProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodAndGcProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    return new GiftCardInitializer_Factory(createOrderWithGiftCardProvider, updateOrderWithPaymentMethodAndGcProvider, checkoutEnhancementEnabledProvider, prerequisiteUseCaseProvider, getPaymentUsecaseProvider, fetchFirstTimePurchaseStateProvider);
  }

  /**
   * Usable without providers, for example with hand-made use cases, since it does nothing beyond
   * calling the GiftCardInitializer constructor.
   */
  public static GiftCardInitializer newInstance(
      CreateOrderWithGiftCard createOrderWithGiftCard,
      UpdateOrderWithPaymentAndGiftCard updateOrderWithPaymentMethodAndGc,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled,
      GetPrerequisiteUseCase prerequisiteUseCase, GetPaymentUsecase getPaymentUsecase,
      FetchFirstTimePurchaseState fetchFirstTimePurchaseState) {
    return new GiftCardInitializer(createOrderWithGiftCard, updateOrderWithPaymentMethodAndGc, checkoutEnhancementEnabled, prerequisiteUseCase, getPaymentUsecase, fetchFirstTimePurchaseState);
  }
}
