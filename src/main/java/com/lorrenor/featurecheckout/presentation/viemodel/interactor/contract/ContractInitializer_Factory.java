/*
 * Creates ContractInitializer objects from six providers. These cover two order use cases, the
 * enhancement flag, the prerequisite and payment use cases, and the first-time-purchase state
 * fetcher. get() resolves all six on every call and passes them through newInstance to the
 * constructor, so the factory itself holds only providers, never instances. Callers reach it via
 * create because the constructor is private.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled;
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithContract;
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState;
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethodForContract;
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase;
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContractInitializer_Factory implements Factory<ContractInitializer> {
  private final Provider<UpdateOrderWithPaymentMethodForContract> updateOrderWithPaymentMethodForContractProvider;

  private final Provider<CreateOrderWithContract> createOrderWithContractProvider;

  /**
   * The begin-checkout and UI handler factories take this same flag type, and each factory asks
   * its own provider for it.
   */
  private final Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider;

  private final Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider;

  private final Provider<GetPaymentUsecase> getPaymentUsecaseProvider;

  private final Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider;

  /**
   * Keeps the six providers as given. None is called here, so building the factory creates no use
   * case.
   */
  private ContractInitializer_Factory(
      Provider<UpdateOrderWithPaymentMethodForContract> updateOrderWithPaymentMethodForContractProvider,
      Provider<CreateOrderWithContract> createOrderWithContractProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    this.updateOrderWithPaymentMethodForContractProvider = updateOrderWithPaymentMethodForContractProvider;
    this.createOrderWithContractProvider = createOrderWithContractProvider;
    this.checkoutEnhancementEnabledProvider = checkoutEnhancementEnabledProvider;
    this.prerequisiteUseCaseProvider = prerequisiteUseCaseProvider;
    this.getPaymentUsecaseProvider = getPaymentUsecaseProvider;
    this.fetchFirstTimePurchaseStateProvider = fetchFirstTimePurchaseStateProvider;
  }

  @Override
  public ContractInitializer get() {
    // Resolution follows argument order, from the update-order use case to the first-time-purchase
    // fetcher. A failure in any provider stops the call before later providers run and before a
    // ContractInitializer exists. Each call returns a new ContractInitializer, even when the
    // providers hand back the same objects.
    return newInstance(updateOrderWithPaymentMethodForContractProvider.get(), createOrderWithContractProvider.get(), checkoutEnhancementEnabledProvider.get(), prerequisiteUseCaseProvider.get(), getPaymentUsecaseProvider.get(), fetchFirstTimePurchaseStateProvider.get());
  }

  /**
   * The only public way to build this factory. It neither validates nor resolves the providers.
   */
  public static ContractInitializer_Factory create(
      Provider<UpdateOrderWithPaymentMethodForContract> updateOrderWithPaymentMethodForContractProvider,
      Provider<CreateOrderWithContract> createOrderWithContractProvider,
      Provider<CheckoutEnhancementEnabled> checkoutEnhancementEnabledProvider,
      Provider<GetPrerequisiteUseCase> prerequisiteUseCaseProvider,
      Provider<GetPaymentUsecase> getPaymentUsecaseProvider,
      Provider<FetchFirstTimePurchaseState> fetchFirstTimePurchaseStateProvider) {
    return new ContractInitializer_Factory(updateOrderWithPaymentMethodForContractProvider, createOrderWithContractProvider, checkoutEnhancementEnabledProvider, prerequisiteUseCaseProvider, getPaymentUsecaseProvider, fetchFirstTimePurchaseStateProvider);
  }

  /**
   * Direct construction path for callers that already hold the six dependencies. It passes them on
   * in the order the constructor declares.
   */
  public static ContractInitializer newInstance(
      UpdateOrderWithPaymentMethodForContract updateOrderWithPaymentMethodForContract,
      CreateOrderWithContract createOrderWithContract,
      CheckoutEnhancementEnabled checkoutEnhancementEnabled,
      GetPrerequisiteUseCase prerequisiteUseCase, GetPaymentUsecase getPaymentUsecase,
      FetchFirstTimePurchaseState fetchFirstTimePurchaseState) {
    return new ContractInitializer(updateOrderWithPaymentMethodForContract, createOrderWithContract, checkoutEnhancementEnabled, prerequisiteUseCase, getPaymentUsecase, fetchFirstTimePurchaseState);
  }
}
