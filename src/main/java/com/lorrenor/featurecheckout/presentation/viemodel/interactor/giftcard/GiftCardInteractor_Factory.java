/*
 * Assembles GiftCardInteractor by resolving eleven providers and passing the results to its
 * constructor. The dependencies are LegacyHandler, seven gift-card handlers and the initializer,
 * DefaultPrerequisiteHandler, and the order and user repositories. Seven of those types have their
 * own factories in this package. The three generic handlers are pinned to CheckoutParam.GiftCard
 * and CheckoutInteractorState.GiftCard, which ties the interactor to the gift-card parameter and
 * state types. create only stores the providers; nothing is built until get runs.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GiftCardInteractor_Factory implements Factory<GiftCardInteractor> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  /**
   * Both type arguments are fixed to the GiftCard variants, so a provider for a handler bound to
   * any other CheckoutParam or CheckoutInteractorState pairing would not type-check here.
   */
  private final Provider<DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> giftCardHandlerProvider;

  private final Provider<GiftCardUIHandler> uiHandlerProvider;

  private final Provider<GiftCardInitializer> initializerHandlerProvider;

  private final Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> paymentHandlerProvider;

  private final Provider<GiftCardBeginCheckoutHandler> beginCheckoutHandlerProvider;

  /**
   * DefaultPrerequisiteHandler comes from the handler.impl package rather than the gift-card
   * package. It is pinned to the same GiftCard parameter and state types as the other generic
   * handlers.
   */
  private final Provider<DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> prerequisiteHandlerProvider;

  private final Provider<GiftCardApmHandler> apmHandlerProvider;

  private final Provider<GiftCardSCAResultHandler> scaResultHandlerProvider;

  /**
   * The two repositories are the only dependencies that are neither handlers nor LegacyHandler;
   * they reach the interactor alongside its handlers.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The constructor is private, so create is the sole entry point. The eleven providers are stored
   * in the same order in which the GiftCardInteractor constructor takes its arguments.
   */
  private GiftCardInteractor_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> giftCardHandlerProvider,
      Provider<GiftCardUIHandler> uiHandlerProvider,
      Provider<GiftCardInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> paymentHandlerProvider,
      Provider<GiftCardBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> prerequisiteHandlerProvider,
      Provider<GiftCardApmHandler> apmHandlerProvider,
      Provider<GiftCardSCAResultHandler> scaResultHandlerProvider,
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
  public GiftCardInteractor get() {
    // Each call resolves all eleven providers left to right, LegacyHandler first and the user
    // repository last, and returns a new interactor. If a handler provider throws, the
    // repositories are never requested.
    return newInstance(legacyHandlerProvider.get(), giftCardHandlerProvider.get(), uiHandlerProvider.get(), initializerHandlerProvider.get(), paymentHandlerProvider.get(), beginCheckoutHandlerProvider.get(), prerequisiteHandlerProvider.get(), apmHandlerProvider.get(), scaResultHandlerProvider.get(), orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static GiftCardInteractor_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> giftCardHandlerProvider,
      Provider<GiftCardUIHandler> uiHandlerProvider,
      Provider<GiftCardInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> paymentHandlerProvider,
      Provider<GiftCardBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard>> prerequisiteHandlerProvider,
      Provider<GiftCardApmHandler> apmHandlerProvider,
      Provider<GiftCardSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new GiftCardInteractor_Factory(legacyHandlerProvider, giftCardHandlerProvider, uiHandlerProvider, initializerHandlerProvider, paymentHandlerProvider, beginCheckoutHandlerProvider, prerequisiteHandlerProvider, apmHandlerProvider, scaResultHandlerProvider, orderRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Performs no checks of its own and simply forwards the eleven dependencies, so it can be called
   * with hand-built handlers and repositories without any providers.
   */
  public static GiftCardInteractor newInstance(LegacyHandler legacyHandler,
      DefaultGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard> giftCardHandler,
      GiftCardUIHandler uiHandler, GiftCardInitializer initializerHandler,
      DefaultPaymentWithGiftCardHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard> paymentHandler,
      GiftCardBeginCheckoutHandler beginCheckoutHandler,
      DefaultPrerequisiteHandler<CheckoutParam.GiftCard, CheckoutInteractorState.GiftCard> prerequisiteHandler,
      GiftCardApmHandler apmHandler, GiftCardSCAResultHandler scaResultHandler,
      OrderRepository orderRepository, UserRepository userRepository) {
    return new GiftCardInteractor(legacyHandler, giftCardHandler, uiHandler, initializerHandler, paymentHandler, beginCheckoutHandler, prerequisiteHandler, apmHandler, scaResultHandler, orderRepository, userRepository);
  }
}
