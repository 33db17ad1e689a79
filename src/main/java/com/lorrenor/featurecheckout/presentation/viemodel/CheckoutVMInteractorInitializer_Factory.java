/*
 * Builds CheckoutVMInteractorInitializer instances for Dagger from providers of
 * CheckoutInteractorFactory, CheckoutPerformanceTracker and CheckoutAnalyticsTracker. create
 * stores the three providers in a new factory, and get resolves them and forwards the results to
 * newInstance. newInstance calls the initializer's constructor with them in the same order.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;
import com.lorrenor.featurecheckout.application.performance.CheckoutPerformanceTracker;
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutVMInteractorInitializer_Factory implements Factory<CheckoutVMInteractorInitializer> {
  /**
   * The interactor factory is obtained through a provider like the trackers, so it is only created
   * or looked up when get runs.
   */
  private final Provider<CheckoutInteractorFactory> contractInteractorFactoryProvider;

  private final Provider<CheckoutPerformanceTracker> performanceTrackerProvider;

  private final Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider;

  private CheckoutVMInteractorInitializer_Factory(
      Provider<CheckoutInteractorFactory> contractInteractorFactoryProvider,
      Provider<CheckoutPerformanceTracker> performanceTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    this.contractInteractorFactoryProvider = contractInteractorFactoryProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public CheckoutVMInteractorInitializer get() {
    // Each call produces a new initializer. The provider calls run left to right, so if the
    // interactor factory's provider throws, neither tracker is requested.
    return newInstance(contractInteractorFactoryProvider.get(), performanceTrackerProvider.get(), analyticsTrackerProvider.get());
  }

  public static CheckoutVMInteractorInitializer_Factory create(
      Provider<CheckoutInteractorFactory> contractInteractorFactoryProvider,
      Provider<CheckoutPerformanceTracker> performanceTrackerProvider,
      Provider<CheckoutAnalyticsTracker> analyticsTrackerProvider) {
    return new CheckoutVMInteractorInitializer_Factory(contractInteractorFactoryProvider, performanceTrackerProvider, analyticsTrackerProvider);
  }

  /**
   * Static so callers holding all three objects can build one without a factory.
   */
  public static CheckoutVMInteractorInitializer newInstance(
      CheckoutInteractorFactory contractInteractorFactory,
      CheckoutPerformanceTracker performanceTracker, CheckoutAnalyticsTracker analyticsTracker) {
    return new CheckoutVMInteractorInitializer(contractInteractorFactory, performanceTracker, analyticsTracker);
  }
}
