/*
 * Assembles ContractInteractor from eleven providers. They cover the contract checkout handlers
 * (FTC, initializer, UI, payment, begin checkout, prerequisite, APM and SCA result), the legacy
 * handler, and the order and user repositories. Several of these handlers have their own factories
 * in this package that also take a ContractUIHandler or LegacyHandler provider. Whether the
 * interactor and those handlers share one instance is decided by the providers passed in, not
 * here. get() resolves every provider on each call and builds a fresh interactor through
 * newInstance.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContractInteractor_Factory implements Factory<ContractInteractor> {
  private final Provider<ContractFTCHandler> ftcHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * Despite its handler-style name, this field holds a ContractInitializer provider. It feeds the
   * interactor's initializerHandler parameter.
   */
  private final Provider<ContractInitializer> initializerHandlerProvider;

  private final Provider<ContractUIHandler> uiHandlerProvider;

  private final Provider<ContractPaymentHandler> paymentHandlerProvider;

  private final Provider<ContractBeginCheckoutHandler> beginCheckoutHandlerProvider;

  /**
   * This generic handler is fixed to the contract parameter and the contract interactor state, so
   * a provider typed for any other type arguments will not fit this slot.
   */
  private final Provider<DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>> prerequisiteHandlerProvider;

  private final Provider<ContractApmHandler> apmHandlerProvider;

  private final Provider<ContractSCAResultHandler> scaResultHandlerProvider;

  /**
   * The repositories come last, after all handlers, matching the constructor's parameter order.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the eleven providers; nothing is resolved until get().
   */
  private ContractInteractor_Factory(Provider<ContractFTCHandler> ftcHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ContractInitializer> initializerHandlerProvider,
      Provider<ContractUIHandler> uiHandlerProvider,
      Provider<ContractPaymentHandler> paymentHandlerProvider,
      Provider<ContractBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>> prerequisiteHandlerProvider,
      Provider<ContractApmHandler> apmHandlerProvider,
      Provider<ContractSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.ftcHandlerProvider = ftcHandlerProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.initializerHandlerProvider = initializerHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
    this.paymentHandlerProvider = paymentHandlerProvider;
    this.beginCheckoutHandlerProvider = beginCheckoutHandlerProvider;
    this.prerequisiteHandlerProvider = prerequisiteHandlerProvider;
    this.apmHandlerProvider = apmHandlerProvider;
    this.scaResultHandlerProvider = scaResultHandlerProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ContractInteractor get() {
    // Arguments are evaluated left to right, so the FTC handler provider runs first and the user
    // repository provider last. An exception from any provider aborts the call before later
    // providers are asked, and no interactor is returned. There is no caching here, so two calls
    // give two interactors.
    return newInstance(ftcHandlerProvider.get(), legacyHandlerProvider.get(), initializerHandlerProvider.get(), uiHandlerProvider.get(), paymentHandlerProvider.get(), beginCheckoutHandlerProvider.get(), prerequisiteHandlerProvider.get(), apmHandlerProvider.get(), scaResultHandlerProvider.get(), orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Public static entry point, and the only way to obtain a factory since the constructor is
   * private. Each call makes a new factory.
   */
  public static ContractInteractor_Factory create(Provider<ContractFTCHandler> ftcHandlerProvider,
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ContractInitializer> initializerHandlerProvider,
      Provider<ContractUIHandler> uiHandlerProvider,
      Provider<ContractPaymentHandler> paymentHandlerProvider,
      Provider<ContractBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract>> prerequisiteHandlerProvider,
      Provider<ContractApmHandler> apmHandlerProvider,
      Provider<ContractSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ContractInteractor_Factory(ftcHandlerProvider, legacyHandlerProvider, initializerHandlerProvider, uiHandlerProvider, paymentHandlerProvider, beginCheckoutHandlerProvider, prerequisiteHandlerProvider, apmHandlerProvider, scaResultHandlerProvider, orderRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Constructs the interactor straight from already resolved dependencies, in the same eleven-slot
   * order that get() uses.
   */
  public static ContractInteractor newInstance(ContractFTCHandler ftcHandler,
      LegacyHandler legacyHandler, ContractInitializer initializerHandler,
      ContractUIHandler uiHandler, ContractPaymentHandler paymentHandler,
      ContractBeginCheckoutHandler beginCheckoutHandler,
      DefaultPrerequisiteHandler<CheckoutParam.Contract, CheckoutInteractorState.Contract> prerequisiteHandler,
      ContractApmHandler apmHandler, ContractSCAResultHandler scaResultHandler,
      OrderRepository orderRepository, UserRepository userRepository) {
    return new ContractInteractor(ftcHandler, legacyHandler, initializerHandler, uiHandler, paymentHandler, beginCheckoutHandler, prerequisiteHandler, apmHandler, scaResultHandler, orderRepository, userRepository);
  }
}
