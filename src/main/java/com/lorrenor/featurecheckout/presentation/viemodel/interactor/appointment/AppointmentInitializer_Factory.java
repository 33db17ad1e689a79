/*
 * Builds AppointmentInitializer for Dagger from six dependencies: appointment order creation, the
 * payment and gift card order update, CheckoutEnhancementEnabled, payment lookup, prerequisite
 * lookup and first time purchase state. create stores one provider per dependency, get resolves
 * them in field order, and newInstance calls the constructor with them.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithAppointment;
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard;
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Produces a new AppointmentInitializer on every get call. The providers are final and set once in
 * the constructor.
 */
public final class AppointmentInitializer_Factory implements Factory<AppointmentInitializer> {
  private final Provider<CreateOrderWithAppointment> createOrderWithAppointmentProvider;

  /**
   * Holds a provider of UpdateOrderWithPaymentAndGiftCard. Its name mentions only the payment
   * method, and the resolved value reaches newInstance as updateOrderWithPaymentMethod.
   */
  private final Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodProvider;

  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private final Provider<GetPaymentUsecase> getPaymentUsecaseProvider;

  private final Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider;

  private final Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider;

  /**
   * Private so create is the single entry point. No null checks run here, so a null provider fails
   * only when get dereferences it.
   */
  private AppointmentInitializer_Factory(
      Provider<CreateOrderWithAppointment> createOrderWithAppointmentProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    this.createOrderWithAppointmentProvider = createOrderWithAppointmentProvider;
    this.updateOrderWithPaymentMethodProvider = updateOrderWithPaymentMethodProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.getPaymentUsecaseProvider = getPaymentUsecaseProvider;
    this.prerequisiteUseCaseProvider = prerequisiteUseCaseProvider;
    this.fetchFirstTimePurchaseStateProvider = fetchFirstTimePurchaseStateProvider;
  }

  /**
   * Java evaluates these calls left to right, so order creation is resolved first and first time
   * purchase state last. An exception from any provider skips the rest and builds nothing.
   */
  @Override
  public AppointmentInitializer get() {
    return newInstance(createOrderWithAppointmentProvider.get(), updateOrderWithPaymentMethodProvider.get(), checkoutEnhancementEnabledProvider.get(), getPaymentUsecaseProvider.get(), prerequisiteUseCaseProvider.get(), fetchFirstTimePurchaseStateProvider.get());
  }

  /**
   * Parameter order mirrors the AppointmentInitializer constructor. Keep it in step with the
   * fields, get and newInstance when a dependency changes.
   */
  public static AppointmentInitializer_Factory create(
      Provider<CreateOrderWithAppointment> createOrderWithAppointmentProvider,
      Provider<UpdateOrderWithPaymentAndGiftCard> updateOrderWithPaymentMethodProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    return new AppointmentInitializer_Factory(createOrderWithAppointmentProvider, updateOrderWithPaymentMethodProvider, checkoutEnhancementEnabledProvider, getPaymentUsecaseProvider, prerequisiteUseCaseProvider, fetchFirstTimePurchaseStateProvider);
  }

  /**
   * Creates the initializer directly from resolved use cases, without the providers.
   */
  public static AppointmentInitializer newInstance(
      CreateOrderWithAppointment createOrderWithAppointment,
      UpdateOrderWithPaymentAndGiftCard updateOrderWithPaymentMethod,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled, GetPaymentUsecase getPaymentUsecase,
      GetPrerequisiteUseCase prerequisiteUseCase,
      FetchFirstTimePurchaseState fetchFirstTimePurchaseState) {
    return new AppointmentInitializer(createOrderWithAppointment, updateOrderWithPaymentMethod, checkoutEnhancementEnabled, getPaymentUsecase, prerequisiteUseCase, fetchFirstTimePurchaseState);
  }
}
