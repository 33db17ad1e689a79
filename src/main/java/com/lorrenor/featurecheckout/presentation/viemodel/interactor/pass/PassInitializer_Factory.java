/*
 * Supplies PassInitializer objects, each of which receives seven collaborators. Six are use cases:
 * creating an order with a pass, updating it with payment and gift card, fetching family-account
 * details, prerequisites, payment data and the first-time-purchase state. The seventh is
 * CheckoutEnhancementEnabled. Values travel from provider to get() to newInstance() to the
 * constructor in one fixed order. The factory holds no state besides the providers and makes a new
 * initializer on each get().
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.familyaccount.usecase.FetchFamilyAccountDetailsUsecase;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithPass;
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PassInitializer_Factory implements Factory<PassInitializer> {
  private final Provider<CreateOrderWithPass> createOrderWithPassProvider;

  private final Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentAndGiftCardProvider;

  private final Provider<FetchFamilyAccountDetailsUsecase> fetchFamilyAccountDetailsUsecaseProvider;

  /**
   * The CheckoutEnhancementEnabled provider sits fourth, between the family-account and
   * prerequisite providers, and every method below mirrors that position.
   */
  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  /**
   * The field name drops the "get" prefix of GetPrerequisiteUseCase, but it holds the same value
   * that is passed as prerequisiteUseCase to the constructor.
   */
  private final Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider;

  private final Provider<GetPaymentUsecase> getPaymentUsecaseProvider;

  private final Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider;

  /**
   * Private constructor, so instances come only from create(), which returns a new factory on each
   * call without caching.
   */
  private PassInitializer_Factory(Provider<CreateOrderWithPass> createOrderWithPassProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentAndGiftCardProvider,
      Provider<FetchFamilyAccountDetailsUsecase> fetchFamilyAccountDetailsUsecaseProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    this.createOrderWithPassProvider = createOrderWithPassProvider;
    this.updateOrderWithPaymentAndGiftCardProvider = updateOrderWithPaymentAndGiftCardProvider;
    this.fetchFamilyAccountDetailsUsecaseProvider = fetchFamilyAccountDetailsUsecaseProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.prerequisiteUseCaseProvider = prerequisiteUseCaseProvider;
    this.getPaymentUsecaseProvider = getPaymentUsecaseProvider;
    this.fetchFirstTimePurchaseStateProvider = fetchFirstTimePurchaseStateProvider;
  }

  @Override
  public PassInitializer get() {
    // Each call makes seven provider reads, evaluated left to right. An exception from any
    // provider aborts the call before the initializer is constructed, and providers later in the
    // list are not read.
    return newInstance(createOrderWithPassProvider.get(), updateOrderWithPaymentAndGiftCardProvider.get(), fetchFamilyAccountDetailsUsecaseProvider.get(), checkoutEnhancementEnabledProvider.get(), prerequisiteUseCaseProvider.get(), getPaymentUsecaseProvider.get(), fetchFirstTimePurchaseStateProvider.get());
  }

  public static PassInitializer_Factory create(
      Provider<CreateOrderWithPass> createOrderWithPassProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentAndGiftCardProvider,
      Provider<FetchFamilyAccountDetailsUsecase> fetchFamilyAccountDetailsUsecaseProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    return new PassInitializer_Factory(createOrderWithPassProvider, updateOrderWithPaymentAndGiftCardProvider, fetchFamilyAccountDetailsUsecaseProvider, checkoutEnhancementEnabledProvider, prerequisiteUseCaseProvider, getPaymentUsecaseProvider, fetchFirstTimePurchaseStateProvider);
  }

  /**
   * Public and static so that wiring code and tests can build an initializer directly from
   * instances. The argument order must match PassInitializer's constructor.
   */
  public static PassInitializer newInstance(CreateOrderWithPass createOrderWithPass,
      UpdateOrderWithPaymentAndGiftCard updateOrderWithPaymentAndGiftCard,
      FetchFamilyAccountDetailsUsecase fetchFamilyAccountDetailsUsecase,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled,
      GetPrerequisiteUseCase prerequisiteUseCase, GetPaymentUsecase getPaymentUsecase,
      FetchFirstTimePurchaseState fetchFirstTimePurchaseState) {
    return new PassInitializer(createOrderWithPass, updateOrderWithPaymentAndGiftCard, fetchFamilyAccountDetailsUsecase, checkoutEnhancementEnabled, prerequisiteUseCase, getPaymentUsecase, fetchFirstTimePurchaseState);
  }
}
