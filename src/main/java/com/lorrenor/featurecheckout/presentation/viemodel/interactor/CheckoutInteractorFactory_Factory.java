/*
 * Builds CheckoutInteractorFactory for Dagger from six interactors: contract, gift card, pass,
 * intro offer, appointment and class. create stores the providers, and get resolves them in that
 * order and passes them to newInstance, which calls the constructor. The provider fields are final
 * and set once, so one factory can serve many get calls.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor;

import com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment.AppointmentInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking.ClassInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract.ContractInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.GiftCardInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.introoffer.IntroOfferInteractor;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass.PassInteractor;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Stands in the object graph as the Factory for CheckoutInteractorFactory and produces a new one
 * on each get call.
 */
public final class CheckoutInteractorFactory_Factory implements Factory<CheckoutInteractorFactory> {
  private final Provider<ContractInteractor> contractInteractorProvider;

  private final Provider<GiftCardInteractor> giftCardInteractorProvider;

  private final Provider<PassInteractor> passInteractorProvider;

  private final Provider<IntroOfferInteractor> introOfferInteractorProvider;

  private final Provider<AppointmentInteractor> appointmentInteractorProvider;

  private final Provider<ClassInteractor> classInteractorProvider;

  /**
   * Private so instances come only through create. Providers are stored without null checks, so a
   * null one fails only when get dereferences it.
   */
  private CheckoutInteractorFactory_Factory(
      Provider<ContractInteractor> contractInteractorProvider,
      Provider<GiftCardInteractor> giftCardInteractorProvider,
      Provider<PassInteractor> passInteractorProvider,
      Provider<IntroOfferInteractor> introOfferInteractorProvider,
      Provider<AppointmentInteractor> appointmentInteractorProvider,
      Provider<ClassInteractor> classInteractorProvider) {
    this.contractInteractorProvider = contractInteractorProvider;
    this.giftCardInteractorProvider = giftCardInteractorProvider;
    this.passInteractorProvider = passInteractorProvider;
    this.introOfferInteractorProvider = introOfferInteractorProvider;
    this.appointmentInteractorProvider = appointmentInteractorProvider;
    this.classInteractorProvider = classInteractorProvider;
  }

  /**
   * Providers are called left to right in the argument list. An exception from one stops the rest,
   * and no CheckoutInteractorFactory is built.
   */
  @Override
  public CheckoutInteractorFactory get() {
    return newInstance(contractInteractorProvider.get(), giftCardInteractorProvider.get(), passInteractorProvider.get(), introOfferInteractorProvider.get(), appointmentInteractorProvider.get(), classInteractorProvider.get());
  }

  /**
   * Parameter order matches the CheckoutInteractorFactory constructor. A new interactor type needs
   * a field, a parameter here, a get call and a newInstance argument.
   */
  public static CheckoutInteractorFactory_Factory create(
      Provider<ContractInteractor> contractInteractorProvider,
      Provider<GiftCardInteractor> giftCardInteractorProvider,
      Provider<PassInteractor> passInteractorProvider,
      Provider<IntroOfferInteractor> introOfferInteractorProvider,
      Provider<AppointmentInteractor> appointmentInteractorProvider,
      Provider<ClassInteractor> classInteractorProvider) {
    return new CheckoutInteractorFactory_Factory(contractInteractorProvider, giftCardInteractorProvider, passInteractorProvider, introOfferInteractorProvider, appointmentInteractorProvider, classInteractorProvider);
  }

  /**
   * Builds the result straight from resolved interactors, without going through any provider.
   */
  public static CheckoutInteractorFactory newInstance(ContractInteractor contractInteractor,
      GiftCardInteractor giftCardInteractor, PassInteractor passInteractor,
      IntroOfferInteractor introOfferInteractor, AppointmentInteractor appointmentInteractor,
      ClassInteractor classInteractor) {
    return new CheckoutInteractorFactory(contractInteractor, giftCardInteractor, passInteractor, introOfferInteractor, appointmentInteractor, classInteractor);
  }
}
