/*
 * Builds the appointment checkout interactor from twelve collaborators: the legacy bridge, the UI,
 * gift-card, payment-option, initializer, payment, begin-checkout, prerequisite, APM and
 * SCA-result handlers, and the order and user repositories. A caller first obtains a factory
 * through create, passing one Provider per collaborator. Each later get() asks every provider for
 * its current instance and hands the twelve results to newInstance, which calls the
 * AppointmentInteractor constructor. Several of those collaborators (UI, payment-option and
 * SCA-result handlers) are themselves built by the sibling factories in this package, so one get()
 * can fan out into further construction.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment;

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

/**
 * Holds only providers, not resolved objects. Nothing a provider supplies is obtained until get()
 * runs, so creating this factory does not construct any handler or repository.
 */
public final class AppointmentInteractor_Factory implements Factory<AppointmentInteractor> {
  private final Provider<LegacyHandler> legacyHandlerProvider;

  private final Provider<AppointmentUIHandler> uiHandlerProvider;

  /**
   * This gift-card handler, and the payment and prerequisite handlers below, are shared generic
   * handlers bound to CheckoutParam.Appointment and CheckoutInteractorState.Appointment. Their
   * type arguments must match what the AppointmentInteractor constructor declares, or newInstance
   * will not compile.
   */
  private final Provider<DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> giftCardHandlerProvider;

  /**
   * Despite its name, this provider supplies an AppointmentPaymentOptionHandler, the type that
   * AppointmentPaymentOptionHandler_Factory builds from UpdateOrderWithPaymentOption.
   */
  private final Provider<AppointmentPaymentOptionHandler> pricingOptionHandlerProvider;

  private final Provider<AppointmentInitializer> initializerHandlerProvider;

  private final Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> paymentHandlerProvider;

  private final Provider<AppointmentBeginCheckoutHandler> beginCheckoutHandlerProvider;

  private final Provider<DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> prerequisiteHandlerProvider;

  private final Provider<AppointmentApmHandler> apmHandlerProvider;

  private final Provider<AppointmentSCAResultHandler> scaResultHandlerProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory. It stores the twelve providers as
   * given without calling or checking them, so a null provider only shows up as a
   * NullPointerException on the first get().
   */
  private AppointmentInteractor_Factory(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<AppointmentUIHandler> uiHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> giftCardHandlerProvider,
      Provider<AppointmentPaymentOptionHandler> pricingOptionHandlerProvider,
      Provider<AppointmentInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> paymentHandlerProvider,
      Provider<AppointmentBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> prerequisiteHandlerProvider,
      Provider<AppointmentApmHandler> apmHandlerProvider,
      Provider<AppointmentSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.legacyHandlerProvider = legacyHandlerProvider;
    this.uiHandlerProvider = uiHandlerProvider;
    this.giftCardHandlerProvider = giftCardHandlerProvider;
    this.pricingOptionHandlerProvider = pricingOptionHandlerProvider;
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
  public AppointmentInteractor get() {
    return newInstance(
        legacyHandlerProvider.get(),
        uiHandlerProvider.get(),
        giftCardHandlerProvider.get(),
        pricingOptionHandlerProvider.get(),
        initializerHandlerProvider.get(),
        paymentHandlerProvider.get(),
        beginCheckoutHandlerProvider.get(),
        prerequisiteHandlerProvider.get(),
        apmHandlerProvider.get(),
        scaResultHandlerProvider.get(),
        orderRepositoryProvider.get(),
        userRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the twelve providers in a new factory. The parameter order is
   * the same as in the private constructor and in get(), which keeps the positional wiring
   * consistent.
   */
  public static AppointmentInteractor_Factory create(
      Provider<LegacyHandler> legacyHandlerProvider,
      Provider<AppointmentUIHandler> uiHandlerProvider,
      Provider<DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> giftCardHandlerProvider,
      Provider<AppointmentPaymentOptionHandler> pricingOptionHandlerProvider,
      Provider<AppointmentInitializer> initializerHandlerProvider,
      Provider<DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> paymentHandlerProvider,
      Provider<AppointmentBeginCheckoutHandler> beginCheckoutHandlerProvider,
      Provider<DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>> prerequisiteHandlerProvider,
      Provider<AppointmentApmHandler> apmHandlerProvider,
      Provider<AppointmentSCAResultHandler> scaResultHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AppointmentInteractor_Factory(
        legacyHandlerProvider,
        uiHandlerProvider,
        giftCardHandlerProvider,
        pricingOptionHandlerProvider,
        initializerHandlerProvider,
        paymentHandlerProvider,
        beginCheckoutHandlerProvider,
        prerequisiteHandlerProvider,
        apmHandlerProvider,
        scaResultHandlerProvider,
        orderRepositoryProvider,
        userRepositoryProvider);
  }

  /**
   * Builds an interactor from already resolved collaborators, without going through providers.
   * get() delegates here, so the constructor call exists in one place and a change to the
   * AppointmentInteractor signature only needs editing here and in the provider list.
   */
  public static AppointmentInteractor newInstance(
      LegacyHandler legacyHandler,
      AppointmentUIHandler uiHandler,
      DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment> giftCardHandler,
      AppointmentPaymentOptionHandler pricingOptionHandler,
      AppointmentInitializer initializerHandler,
      DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment> paymentHandler,
      AppointmentBeginCheckoutHandler beginCheckoutHandler,
      DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment> prerequisiteHandler,
      AppointmentApmHandler apmHandler,
      AppointmentSCAResultHandler scaResultHandler,
      OrderRepository orderRepository,
      UserRepository userRepository) {
    // Arguments are positional. Every parameter type here is distinct, so a reordering that no
    // longer matches the constructor fails to compile rather than silently swapping two
    // collaborators.
    return new AppointmentInteractor(
        legacyHandler,
        uiHandler,
        giftCardHandler,
        pricingOptionHandler,
        initializerHandler,
        paymentHandler,
        beginCheckoutHandler,
        prerequisiteHandler,
        apmHandler,
        scaResultHandler,
        orderRepository,
        userRepository);
  }
}
