/*
 * Builds CheckoutVMHandleSuccess instances for Dagger from providers of UserRepository,
 * CheckoutFTCRepository and CheckoutAnalyticsTracker. The APM, bottom CTA, Gpay and SCA handler
 * factories in this package each take a Provider of CheckoutVMHandleSuccess as input. Here, get
 * resolves the three providers and passes them to newInstance, which calls the constructor.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;
import com.lorrenor.featurecheckout.application.ftc.CheckoutFTCRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMHandleSuccess_Factory implements Factory<CheckoutVMHandleSuccess> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CheckoutFTCRepository> ftcRepositoryProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private CheckoutVMHandleSuccess_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<CheckoutFTCRepository> ftcRepositoryProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.ftcRepositoryProvider = ftcRepositoryProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutVMHandleSuccess get() {
    // Resolves the user repository, FTC repository and analytics tracker in that order on every
    // call and returns a new object each time.
    return newInstance(userRepositoryProvider.get(), ftcRepositoryProvider.get(), analyticsTrackerProvider.get());
  }

  public static CheckoutVMHandleSuccess_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CheckoutFTCRepository> ftcRepositoryProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutVMHandleSuccess_Factory(userRepositoryProvider, ftcRepositoryProvider, analyticsTrackerProvider);
  }

  /**
   * Direct construction path when all three dependencies are already available.
   */
  public static CheckoutVMHandleSuccess newInstance(UserRepository userRepository,
      CheckoutFTCRepository ftcRepository, CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutVMHandleSuccess(userRepository, ftcRepository, analyticsTracker);
  }
}
