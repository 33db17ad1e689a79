/*
 * Supplies PassInteractor objects, each of which gathers twelve collaborators. These are the
 * LegacyHandler, the generic family-account, gift-card, payment-with-gift-card and prerequisite
 * handlers fixed to CheckoutParam.Pass and CheckoutInteractorState.Pass, the pass-specific UI,
 * initializer, begin-checkout, APM and SCA-result handlers, and the order and user repositories.
 * The pass-specific handlers have factories of their own, and this factory receives them only as
 * providers. get() reads every provider and passes the values to newInstance(), which constructs a
 * new interactor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultFamilyAccountHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PassInteractor_Factory implements Factory<PassInteractor> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * The generic handlers are typed with CheckoutParam.Pass and CheckoutInteractorState.Pass, so
   * each provider must yield handlers bound to the pass parameter and state types, not to another
   * checkout kind.
   */
  private final Provider<DefaultFamilyAccountHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> familyAccountHandlerProvider;

  private final Provider<DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> giftCardHandlerProvider;

  /**
   * PassApmHandler and PassSCAResultHandler also take a PassUIHandler. Whether they and this
   * interactor see the same object depends on the providers supplied here and to their factories.
   */
  private final Provider<PassUIHandler> uiHandlerProvider;

  /**
   * Named initializerHandlerProvider, but it yields a PassInitializer. The constructor parameter
   * carries the matching name initializerHandler.
   */
  private final Provider<PassInitializer> initializerHandlerProvider;

  private final Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> paymentHandlerProvider;

  private final Provider<PassBeginCheckoutHandler> beginCheckoutHandlerProvider;

  private final Provider<DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> prerequisiteHandlerProvider;

  private final Provider<PassApmHandler> apmHandlerProvider;

  private final Provider<PassSCAResultHandler> scaResultHandlerProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * All twelve providers are stored unread, and resolving any of them is deferred to get().
   */
  private PassInteractor_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<DefaultFamilyAccountHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> familyAccountHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> giftCardHandlerProvider,
      Provider<PassUIHandler> uiHandlerProvider, Provider<PassInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> paymentHandlerProvider,
      Provider<PassBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> prerequisiteHandlerProvider,
      Provider<PassApmHandler> apmHandlerProvider,
      Provider<PassSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.familyAccountHandlerProvider = familyAccountHandlerProvider;
    this.giftCardHandlerProvider = giftCardHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
    this.initializerHandlerProvider = initializerHandlerProvider;
    this.paymentHandlerProvider = paymentHandlerProvider;
    this.beginCheckoutHandlerProvider = beginCheckoutHandlerProvider;
    this.prerequisiteHandlerProvider = prerequisiteHandlerProvider;
    this.apmHandlerProvider = apmHandlerProvider;
    this.scaResultHandlerProvider = scaResultHandlerProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PassInteractor get() {
    // Each get() reads all twelve providers left to right. A failure in a later provider, such as
    // the user repository, discards the handlers already obtained from earlier ones, and no
    // interactor is built.
    return newInstance(legacyHandlerProvider.get(), familyAccountHandlerProvider.get(), giftCardHandlerProvider.get(), uiHandlerProvider.get(), initializerHandlerProvider.get(), paymentHandlerProvider.get(), beginCheckoutHandlerProvider.get(), prerequisiteHandlerProvider.get(), apmHandlerProvider.get(), scaResultHandlerProvider.get(), orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Each call returns a separate factory around the given providers. The parameter order matches
   * the constructor and newInstance().
   */
  public static PassInteractor_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<DefaultFamilyAccountHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> familyAccountHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> giftCardHandlerProvider,
      Provider<PassUIHandler> uiHandlerProvider,
      Provider<PassInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> paymentHandlerProvider,
      Provider<PassBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass>> prerequisiteHandlerProvider,
      Provider<PassApmHandler> apmHandlerProvider,
      Provider<PassSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new PassInteractor_Factory(legacyHandlerProvider, familyAccountHandlerProvider, giftCardHandlerProvider, uiHandlerProvider, initializerHandlerProvider, paymentHandlerProvider, beginCheckoutHandlerProvider, prerequisiteHandlerProvider, apmHandlerProvider, scaResultHandlerProvider, orderRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Takes the twelve collaborators in the constructor's order and forwards them unchanged, with no
   * null checks, so wiring code and tests can build an interactor without providers.
   */
  public static PassInteractor newInstance(LegacyHandler legacyHandler,
      DefaultFamilyAccountHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass> familyAccountHandler,
      DefaultGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass> giftCardHandler,
      PassUIHandler uiHandler, PassInitializer initializerHandler,
      DefaultPaymentWithGiftCardHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass> paymentHandler,
      PassBeginCheckoutHandler beginCheckoutHandler,
      DefaultPrerequisiteHandler<CheckoutParam.Pass, CheckoutInteractorState.Pass> prerequisiteHandler,
      PassApmHandler apmHandler, PassSCAResultHandler scaResultHandler,
      OrderRepository orderRepository, UserRepository userRepository) {
    return new PassInteractor(legacyHandler, familyAccountHandler, giftCardHandler, uiHandler, initializerHandler, paymentHandler, beginCheckoutHandler, prerequisiteHandler, apmHandler, scaResultHandler, orderRepository, userRepository);
  }
}
