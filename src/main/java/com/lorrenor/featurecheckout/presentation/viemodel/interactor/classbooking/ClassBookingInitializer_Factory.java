/*
 * Supplies ClassBookingInitializer instances built from seven collaborators: class order creation,
 * the payment-and-gift-card order update, family-account lookup, the CheckoutEnhancementEnabled
 * flag, payment retrieval, prerequisite retrieval and the first-time-purchase state fetch. create
 * wraps one provider per collaborator. get() resolves them in field order and delegates to
 * newInstance, which calls the constructor, so every get() yields a new initializer. The factory
 * holds no state beyond the seven final provider references.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.classbooking.CreateOrderForClass;
import com.lorrenor.featurecheckout.application.familyaccount.usecase.FetchFamilyAccountDetailsUsecase;
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassBookingInitializer_Factory implements Factory<ClassBookingInitializer> {
  private final Provider<CreateOrderForClass> createOrderForClassProvider;

  /**
   * Named for a payment method, but it supplies UpdateOrderWithPaymentAndGiftCard, the use case
   * that covers gift cards as well.
   */
  private final Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodProvider;

  private final Provider<FetchFamilyAccountDetailsUsecase> fetchFamilyAccountDetailsUsecaseProvider;

  /**
   * The enhancement flag is injected as an object, as in the class-booking begin-checkout handler
   * and the appointment UI handler. This factory passes it through unread.
   */
  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private final Provider<GetPaymentUsecase> getPaymentUsecaseProvider;

  private final Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider;

  private final Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider;

  /**
   * Private, so instances come only from create. The seven providers are kept exactly as passed;
   * none is called here.
   */
  private ClassBookingInitializer_Factory(
      Provider<CreateOrderForClass> createOrderForClassProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodProvider,
      Provider<FetchFamilyAccountDetailsUsecase> fetchFamilyAccountDetailsUsecaseProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    this.createOrderForClassProvider = createOrderForClassProvider;
    this.updateOrderWithPaymentMethodProvider = updateOrderWithPaymentMethodProvider;
    this.fetchFamilyAccountDetailsUsecaseProvider = fetchFamilyAccountDetailsUsecaseProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.getPaymentUsecaseProvider = getPaymentUsecaseProvider;
    this.prerequisiteUseCaseProvider = prerequisiteUseCaseProvider;
    this.fetchFirstTimePurchaseStateProvider = fetchFirstTimePurchaseStateProvider;
  }

  /**
   * Seven providers are resolved left to right. For example, if the fifth
   * (getPaymentUsecaseProvider) throws, the prerequisite and first-time-purchase providers are
   * never asked and no initializer is built.
   */
  @Override
  public ClassBookingInitializer get() {
    return newInstance(
        createOrderForClassProvider.get(),
        updateOrderWithPaymentMethodProvider.get(),
        fetchFamilyAccountDetailsUsecaseProvider.get(),
        checkoutEnhancementEnabledProvider.get(),
        getPaymentUsecaseProvider.get(),
        prerequisiteUseCaseProvider.get(),
        fetchFirstTimePurchaseStateProvider.get());
  }

  /**
   * Static entry point; its parameter order matches the constructor, get() and newInstance, so all
   * four stay aligned when a collaborator is added.
   */
  public static ClassBookingInitializer_Factory create(
      Provider<CreateOrderForClass> createOrderForClassProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodProvider,
      Provider<FetchFamilyAccountDetailsUsecase> fetchFamilyAccountDetailsUsecaseProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    return new ClassBookingInitializer_Factory(createOrderForClassProvider, updateOrderWithPaymentMethodProvider, fetchFamilyAccountDetailsUsecaseProvider, checkoutEnhancementEnabledProvider, getPaymentUsecaseProvider, prerequisiteUseCaseProvider, fetchFirstTimePurchaseStateProvider);
  }

  /**
   * Constructs the initializer from resolved collaborators. The order here must track the
   * ClassBookingInitializer constructor; since every type is distinct, the compiler rejects a
   * mismatch.
   */
  public static ClassBookingInitializer newInstance(CreateOrderForClass createOrderForClass,
      UpdateOrderWithPaymentAndGiftCard updateOrderWithPaymentMethod,
      FetchFamilyAccountDetailsUsecase fetchFamilyAccountDetailsUsecase,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled, GetPaymentUsecase getPaymentUsecase,
      GetPrerequisiteUseCase prerequisiteUseCase,
      FetchFirstTimePurchaseState fetchFirstTimePurchaseState) {
    return new ClassBookingInitializer(createOrderForClass, updateOrderWithPaymentMethod, fetchFamilyAccountDetailsUsecase, checkoutEnhancementEnabled, getPaymentUsecase, prerequisiteUseCase, fetchFirstTimePurchaseState);
  }
}
