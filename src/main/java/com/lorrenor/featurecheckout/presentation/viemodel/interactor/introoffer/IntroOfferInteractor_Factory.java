/*
 * Assembles an IntroOfferInteractor for Dagger from eleven providers. Three of them are the
 * generic default handlers for gift cards, payment with gift card and prerequisites, each fixed to
 * CheckoutParam.IntroOffer and CheckoutInteractorState.IntroOffer. The others supply the
 * intro-offer-specific UI, initializer, begin-checkout, APM and SCA result handlers, plus
 * LegacyHandler, OrderRepository and UserRepository. create stores all eleven providers. Each
 * get() resolves them and passes them to newInstance, which calls the interactor's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntroOfferInteractor_Factory implements Factory<IntroOfferInteractor> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * This provider's type pins the generic gift card handler to the intro offer param and state.
   * Only a binding for exactly that parameterization can be supplied here.
   */
  private final Provider<DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> giftCardHandlerProvider;

  /**
   * The IntroOfferApmHandler and IntroOfferSCAResultHandler factories also take an
   * IntroOfferUIHandler provider. Whether the interactor and those handlers get the same UI
   * handler object depends on what the providers return.
   */
  private final Provider<IntroOfferUIHandler> uiHandlerProvider;

  /**
   * The field name says "initializerHandler", but the type is IntroOfferInitializer, and it fills
   * the constructor slot after the UI handler.
   */
  private final Provider<IntroOfferInitializer> initializerHandlerProvider;

  private final Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> paymentHandlerProvider;

  private final Provider<IntroOfferBeginCheckoutHandler> beginCheckoutHandlerProvider;

  /**
   * Supplies a DefaultPrerequisiteHandler with P and D fixed to the intro offer types. This
   * matches what DefaultPrerequisiteHandler_Factory produces when its create is called with those
   * type arguments.
   */
  private final Provider<DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> prerequisiteHandlerProvider;

  private final Provider<IntroOfferApmHandler> apmHandlerProvider;

  private final Provider<IntroOfferSCAResultHandler> scaResultHandlerProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The constructor is private, so create is the only way to obtain the factory. It stores the
   * eleven providers and calls none of them.
   */
  private IntroOfferInteractor_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> giftCardHandlerProvider,
      Provider<IntroOfferUIHandler> uiHandlerProvider,
      Provider<IntroOfferInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> paymentHandlerProvider,
      Provider<IntroOfferBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> prerequisiteHandlerProvider,
      Provider<IntroOfferApmHandler> apmHandlerProvider,
      Provider<IntroOfferSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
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
  public IntroOfferInteractor get() {
    // Each get() calls all eleven providers, from LegacyHandler to UserRepository in argument
    // order. Handlers that depend on one another are therefore resolved here before the interactor
    // is built, and each one is obtained afresh through its provider on every call.
    return newInstance(legacyHandlerProvider.get(), giftCardHandlerProvider.get(), uiHandlerProvider.get(), initializerHandlerProvider.get(), paymentHandlerProvider.get(), beginCheckoutHandlerProvider.get(), prerequisiteHandlerProvider.get(), apmHandlerProvider.get(), scaResultHandlerProvider.get(), orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static IntroOfferInteractor_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> giftCardHandlerProvider,
      Provider<IntroOfferUIHandler> uiHandlerProvider,
      Provider<IntroOfferInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> paymentHandlerProvider,
      Provider<IntroOfferBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer>> prerequisiteHandlerProvider,
      Provider<IntroOfferApmHandler> apmHandlerProvider,
      Provider<IntroOfferSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new IntroOfferInteractor_Factory(legacyHandlerProvider, giftCardHandlerProvider, uiHandlerProvider, initializerHandlerProvider, paymentHandlerProvider, beginCheckoutHandlerProvider, prerequisiteHandlerProvider, apmHandlerProvider, scaResultHandlerProvider, orderRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Constructs the interactor directly from resolved dependencies. The parameter list must stay in
   * step with the interactor's constructor, with create and with get(), because the arguments are
   * passed purely by position.
   */
  public static IntroOfferInteractor newInstance(LegacyHandler legacyHandler,
      DefaultGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer> giftCardHandler,
      IntroOfferUIHandler uiHandler, IntroOfferInitializer initializerHandler,
      DefaultPaymentWithGiftCardHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer> paymentHandler,
      IntroOfferBeginCheckoutHandler beginCheckoutHandler,
      DefaultPrerequisiteHandler<CheckoutParam.IntroOffer, CheckoutInteractorState.IntroOffer> prerequisiteHandler,
      IntroOfferApmHandler apmHandler, IntroOfferSCAResultHandler scaResultHandler,
      OrderRepository orderRepository, UserRepository userRepository) {
    return new IntroOfferInteractor(legacyHandler, giftCardHandler, uiHandler, initializerHandler, paymentHandler, beginCheckoutHandler, prerequisiteHandler, apmHandler, scaResultHandler, orderRepository, userRepository);
  }
}
