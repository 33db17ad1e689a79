/*
 * Builds CheckoutVMFTCScreenshotHandler instances for Dagger from providers of
 * CheckoutErrorTracker, CheckoutFTCRepository and UserRepository. create wraps the three providers
 * in a new factory, and get resolves them in order and forwards the results to newInstance.
 * newInstance passes them unchanged to the handler's constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;
import com.lorrenor.featurecheckout.application.ftc.CheckoutFTCRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMFTCScreenshotHandler_Factory implements Factory<CheckoutVMFTCScreenshotHandler> {
  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private final Provider<CheckoutFTCRepository> ftcRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private CheckoutVMFTCScreenshotHandler_Factory(
      Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<CheckoutFTCRepository> ftcRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.errorTrackerProvider = errorTrackerProvider;
    this.ftcRepositoryProvider = ftcRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CheckoutVMFTCScreenshotHandler get() {
    // Providers are resolved on every call rather than cached here, so each handler receives
    // whatever instance the provider returns at that moment, shared or new according to its scope.
    return newInstance(errorTrackerProvider.get(), ftcRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static CheckoutVMFTCScreenshotHandler_Factory create(
      Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<CheckoutFTCRepository> ftcRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CheckoutVMFTCScreenshotHandler_Factory(errorTrackerProvider, ftcRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Lets callers skip the providers entirely when all three dependencies are already at hand.
   */
  public static CheckoutVMFTCScreenshotHandler newInstance(CheckoutErrorTracker errorTracker,
      CheckoutFTCRepository ftcRepository, UserRepository userRepository) {
    return new CheckoutVMFTCScreenshotHandler(errorTracker, ftcRepository, userRepository);
  }
}
