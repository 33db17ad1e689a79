/*
 * Builds CheckoutViewModel instances for Dagger by holding one Provider per constructor
 * dependency: eleven checkout handler and initializer types plus the analytics tracker. The static
 * create method wraps the twelve providers into a factory. get resolves each provider and passes
 * the results to newInstance, which calls the view model constructor directly. The only state is
 * the final provider fields, set once at construction and never reassigned, so one factory can
 * serve repeated get calls.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, so the object graph can hold this as the Provider for
 * CheckoutViewModel and call get each time a view model is requested.
 */
public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  /**
   * Each field keeps a Provider rather than a resolved instance, so dependencies are looked up
   * only when get runs, not when the factory is built.
   */
  private final Provider<CheckoutVMInteractorInitializer> checkoutVMInteractorInitializerProvider;

  private final Provider<CheckoutVMPaymentHandler> checkoutVMPaymentHandlerProvider;

  private final Provider<CheckoutVMBottomCTAClickHandler> checkoutVMBottomCTAClickHandlerProvider;

  private final Provider<CheckoutVMApmHandler> checkoutVMApmHandlerProvider;

  private final Provider<CheckoutVMPrerequisitesHandler> checkoutVMPrerequisitesHandlerProvider;

  private final Provider<CheckoutVMFTCScreenshotHandler> checkoutVMFTCScreenshotHandlerProvider;

  private final Provider<CheckoutVMExceptionHandler> checkoutVMExceptionHandlerProvider;

  private final Provider<CheckoutVMSCAHandler> checkoutVMSCAHandlerProvider;

  private final Provider<CheckoutVMGpayHandler> checkoutVMGpayHandlerProvider;

  private final Provider<CheckoutVMGiftCardHandler> checkoutVMGiftCardHandlerProvider;

  private final Provider<CheckoutVMFamilyAccountHandler> checkoutVMFamilyAccountHandlerProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  /**
   * Private so that create is the only entry point. The providers are stored without null checks,
   * so a null provider shows up as a NullPointerException only when get first dereferences it.
   */
  private CheckoutViewModel_Factory(
      Provider<CheckoutVMInteractorInitializer> checkoutVMInteractorInitializerProvider,
      Provider<CheckoutVMPaymentHandler> checkoutVMPaymentHandlerProvider,
      Provider<CheckoutVMBottomCTAClickHandler> checkoutVMBottomCTAClickHandlerProvider,
      Provider<CheckoutVMApmHandler> checkoutVMApmHandlerProvider,
      Provider<CheckoutVMPrerequisitesHandler> checkoutVMPrerequisitesHandlerProvider,
      Provider<CheckoutVMFTCScreenshotHandler> checkoutVMFTCScreenshotHandlerProvider,
      Provider<CheckoutVMExceptionHandler> checkoutVMExceptionHandlerProvider,
      Provider<CheckoutVMSCAHandler> checkoutVMSCAHandlerProvider,
      Provider<CheckoutVMGpayHandler> checkoutVMGpayHandlerProvider,
      Provider<CheckoutVMGiftCardHandler> checkoutVMGiftCardHandlerProvider,
      Provider<CheckoutVMFamilyAccountHandler> checkoutVMFamilyAccountHandlerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.checkoutVMInteractorInitializerProvider = checkoutVMInteractorInitializerProvider;
    this.checkoutVMPaymentHandlerProvider = checkoutVMPaymentHandlerProvider;
    this.checkoutVMBottomCTAClickHandlerProvider = checkoutVMBottomCTAClickHandlerProvider;
    this.checkoutVMApmHandlerProvider = checkoutVMApmHandlerProvider;
    this.checkoutVMPrerequisitesHandlerProvider = checkoutVMPrerequisitesHandlerProvider;
    this.checkoutVMFTCScreenshotHandlerProvider = checkoutVMFTCScreenshotHandlerProvider;
    this.checkoutVMExceptionHandlerProvider = checkoutVMExceptionHandlerProvider;
    this.checkoutVMSCAHandlerProvider = checkoutVMSCAHandlerProvider;
    this.checkoutVMGpayHandlerProvider = checkoutVMGpayHandlerProvider;
    this.checkoutVMGiftCardHandlerProvider = checkoutVMGiftCardHandlerProvider;
    this.checkoutVMFamilyAccountHandlerProvider = checkoutVMFamilyAccountHandlerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are asked in field order,
   * interactor initializer first and analytics tracker last. If any of them throws, the later ones
   * are never called and no view model is built. Every call produces a new CheckoutViewModel
   * through newInstance.
   */
  @Override
  public CheckoutViewModel get() {
    return newInstance(checkoutVMInteractorInitializerProvider.get(), checkoutVMPaymentHandlerProvider.get(), checkoutVMBottomCTAClickHandlerProvider.get(), checkoutVMApmHandlerProvider.get(), checkoutVMPrerequisitesHandlerProvider.get(), checkoutVMFTCScreenshotHandlerProvider.get(), checkoutVMExceptionHandlerProvider.get(), checkoutVMSCAHandlerProvider.get(), checkoutVMGpayHandlerProvider.get(), checkoutVMGiftCardHandlerProvider.get(), checkoutVMFamilyAccountHandlerProvider.get(), analyticsTrackerProvider.get());
  }

  /**
   * Takes the providers in the same order as the CheckoutViewModel constructor parameters. Adding
   * or removing a view model dependency means changing this list, the fields, get and newInstance
   * together.
   */
  public static CheckoutViewModel_Factory create(
      Provider<CheckoutVMInteractorInitializer> checkoutVMInteractorInitializerProvider,
      Provider<CheckoutVMPaymentHandler> checkoutVMPaymentHandlerProvider,
      Provider<CheckoutVMBottomCTAClickHandler> checkoutVMBottomCTAClickHandlerProvider,
      Provider<CheckoutVMApmHandler> checkoutVMApmHandlerProvider,
      Provider<CheckoutVMPrerequisitesHandler> checkoutVMPrerequisitesHandlerProvider,
      Provider<CheckoutVMFTCScreenshotHandler> checkoutVMFTCScreenshotHandlerProvider,
      Provider<CheckoutVMExceptionHandler> checkoutVMExceptionHandlerProvider,
      Provider<CheckoutVMSCAHandler> checkoutVMSCAHandlerProvider,
      Provider<CheckoutVMGpayHandler> checkoutVMGpayHandlerProvider,
      Provider<CheckoutVMGiftCardHandler> checkoutVMGiftCardHandlerProvider,
      Provider<CheckoutVMFamilyAccountHandler> checkoutVMFamilyAccountHandlerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutViewModel_Factory(checkoutVMInteractorInitializerProvider, checkoutVMPaymentHandlerProvider, checkoutVMBottomCTAClickHandlerProvider, checkoutVMApmHandlerProvider, checkoutVMPrerequisitesHandlerProvider, checkoutVMFTCScreenshotHandlerProvider, checkoutVMExceptionHandlerProvider, checkoutVMSCAHandlerProvider, checkoutVMGpayHandlerProvider, checkoutVMGiftCardHandlerProvider, checkoutVMFamilyAccountHandlerProvider, analyticsTrackerProvider);
  }

  /**
   * Calls the constructor directly with already resolved dependencies and skips the providers, so
   * callers outside the graph can build the view model from their own instances.
   */
  public static CheckoutViewModel newInstance(
      CheckoutVMInteractorInitializer checkoutVMInteractorInitializer,
      CheckoutVMPaymentHandler checkoutVMPaymentHandler,
      CheckoutVMBottomCTAClickHandler checkoutVMBottomCTAClickHandler,
      CheckoutVMApmHandler checkoutVMApmHandler,
      CheckoutVMPrerequisitesHandler checkoutVMPrerequisitesHandler,
      CheckoutVMFTCScreenshotHandler checkoutVMFTCScreenshotHandler,
      CheckoutVMExceptionHandler checkoutVMExceptionHandler,
      CheckoutVMSCAHandler checkoutVMSCAHandler, CheckoutVMGpayHandler checkoutVMGpayHandler,
      CheckoutVMGiftCardHandler checkoutVMGiftCardHandler,
      CheckoutVMFamilyAccountHandler checkoutVMFamilyAccountHandler,
      CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutViewModel(checkoutVMInteractorInitializer, checkoutVMPaymentHandler, checkoutVMBottomCTAClickHandler, checkoutVMApmHandler, checkoutVMPrerequisitesHandler, checkoutVMFTCScreenshotHandler, checkoutVMExceptionHandler, checkoutVMSCAHandler, checkoutVMGpayHandler, checkoutVMGiftCardHandler, checkoutVMFamilyAccountHandler, analyticsTracker);
  }
}
