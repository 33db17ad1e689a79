/*
 * Assembles a ClassInteractor from thirteen providers: handlers for separate checkout concerns,
 * plus an order repository, a user repository and a LegacyHandler. create() only stores the
 * providers. get() resolves all thirteen in a single call and hands them to newInstance, which
 * calls the ClassInteractor constructor. Three of its inputs are types that the sibling factories
 * produce (ClassBookingPrerequisiteHandler, ClassBookingSCAResultHandler, ClassUIHandler), so a
 * change to their construction can reach this interactor through these providers.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking;

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.LegacyHandler;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultFamilyAccountHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassInteractor_Factory implements Factory<ClassInteractor> {
  private final Provider<ClassBookingApmHandler> apmHandlerProvider;

  private final Provider<ClassBookingBeginCheckoutHandler> beginCheckoutHandlerProvider;

  /**
   * The gift card, family account and payment handlers are generic types, each fixed here to
   * CheckoutParam.ClassBooking and CheckoutInteractorState.ClassBooking. The interactor therefore
   * receives versions bound to class-booking parameters and state.
   */
  private final Provider<DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> giftCardHandlerProvider;

  private final Provider<DefaultFamilyAccountHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> familyAccountHandlerProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<ClassBookingInitializer> initializerHandlerProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ClassBookingPaymentOptionHandler> pricingOptionHandlerProvider;

  private final Provider<ClassBookingPrerequisiteHandler> prerequisiteHandlerProvider;

  private final Provider<ClassBookingSCAResultHandler> scaResultHandlerProvider;

  private final Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> paymentHandlerProvider;

  private final Provider<ClassUIHandler> uiHandlerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * This parameter order differs from the field order. create(), get() and newInstance all use it,
   * and it must stay the same as the ClassInteractor constructor's order, because newInstance
   * passes the arguments by position.
   */
  private ClassInteractor_Factory(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ClassUIHandler> uiHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> giftCardHandlerProvider,
      Provider<ClassBookingPaymentOptionHandler> pricingOptionHandlerProvider,
      Provider<DefaultFamilyAccountHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> familyAccountHandlerProvider,
      Provider<ClassBookingInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> paymentHandlerProvider,
      Provider<ClassBookingBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<ClassBookingPrerequisiteHandler> prerequisiteHandlerProvider,
      Provider<ClassBookingApmHandler> apmHandlerProvider,
      Provider<ClassBookingSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // The constructor only stores the providers; it calls none of them, so building the factory
    // triggers no dependency creation.
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
    this.giftCardHandlerProvider = giftCardHandlerProvider;
    this.pricingOptionHandlerProvider = pricingOptionHandlerProvider;
    this.familyAccountHandlerProvider = familyAccountHandlerProvider;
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
  public ClassInteractor get() {
    // Arguments are evaluated left to right, so legacyHandlerProvider.get() runs first and
    // userRepositoryProvider.get() runs thirteenth. If any provider throws, the ones after it are
    // never called and no ClassInteractor is created. Each call of get() builds a new interactor,
    // though the handlers inside it may be shared if their providers return the same objects.
    return newInstance(legacyHandlerProvider.get(), uiHandlerProvider.get(), giftCardHandlerProvider.get(), pricingOptionHandlerProvider.get(), familyAccountHandlerProvider.get(), initializerHandlerProvider.get(), paymentHandlerProvider.get(), beginCheckoutHandlerProvider.get(), prerequisiteHandlerProvider.get(), apmHandlerProvider.get(), scaResultHandlerProvider.get(), orderRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * This is the only way to obtain the factory, because the constructor is private. Its arguments
   * must follow the same thirteen-slot order as newInstance.
   */
  public static ClassInteractor_Factory create(Provider<LegacyHandler> legacyHandlerProvider,
      Provider<ClassUIHandler> uiHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> giftCardHandlerProvider,
      Provider<ClassBookingPaymentOptionHandler> pricingOptionHandlerProvider,
      Provider<DefaultFamilyAccountHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> familyAccountHandlerProvider,
      Provider<ClassBookingInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>> paymentHandlerProvider,
      Provider<ClassBookingBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<ClassBookingPrerequisiteHandler> prerequisiteHandlerProvider,
      Provider<ClassBookingApmHandler> apmHandlerProvider,
      Provider<ClassBookingSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ClassInteractor_Factory(legacyHandlerProvider, uiHandlerProvider, giftCardHandlerProvider, pricingOptionHandlerProvider, familyAccountHandlerProvider, initializerHandlerProvider, paymentHandlerProvider, beginCheckoutHandlerProvider, prerequisiteHandlerProvider, apmHandlerProvider, scaResultHandlerProvider, orderRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Lets callers that already hold all thirteen objects build a ClassInteractor without providers;
   * each call runs the constructor once and returns a new interactor.
   */
  public static ClassInteractor newInstance(LegacyHandler legacyHandler,
      ClassUIHandler uiHandler,
      DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking> giftCardHandler,
      ClassBookingPaymentOptionHandler pricingOptionHandler,
      DefaultFamilyAccountHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking> familyAccountHandler,
      ClassBookingInitializer initializerHandler,
      DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking> paymentHandler,
      ClassBookingBeginCheckoutHandler beginCheckoutHandler,
      ClassBookingPrerequisiteHandler prerequisiteHandler, ClassBookingApmHandler apmHandler,
      ClassBookingSCAResultHandler scaResultHandler, OrderRepository orderRepository,
      UserRepository userRepository) {
    return new ClassInteractor(legacyHandler, uiHandler, giftCardHandler, pricingOptionHandler, familyAccountHandler, initializerHandler, paymentHandler, beginCheckoutHandler, prerequisiteHandler, apmHandler, scaResultHandler, orderRepository, userRepository);
  }
}
