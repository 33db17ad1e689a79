/*
 * Supplies NavigationHandlerImpl by fetching a SCAAuthCompletionStrategyEnabled and a
 * CheckoutAnalyticsTracker from their providers and passing both to the constructor. create only
 * stores the providers, and get resolves them on each call, so dependencies are looked up only
 * when a handler is requested.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NavigationHandlerImpl_Factory implements Factory<NavigationHandlerImpl> {
  private final Provider<SCAAuthCompletionStrategyEnabled> scaAuthCompletionStrategyEnabledProvider;

  private final Provider<CheckoutAnalyticsTracker> checkoutAnalyticsTrackerProvider;

  private NavigationHandlerImpl_Factory(
      Provider<SCAAuthCompletionStrategyEnabled> scaAuthCompletionStrategyEnabledProvider,
      Provider<CheckoutAnalyticsTracker> checkoutAnalyticsTrackerProvider) {
    this.scaAuthCompletionStrategyEnabledProvider = scaAuthCompletionStrategyEnabledProvider;
    this.checkoutAnalyticsTrackerProvider = checkoutAnalyticsTrackerProvider;
  }

  @Override
  public NavigationHandlerImpl get() {
    // Arguments are fetched in constructor order, the strategy flag first and then the analytics
    // tracker, and each call builds a new handler.
    return newInstance(scaAuthCompletionStrategyEnabledProvider.get(), checkoutAnalyticsTrackerProvider.get());
  }

  public static NavigationHandlerImpl_Factory create(
      Provider<SCAAuthCompletionStrategyEnabled> scaAuthCompletionStrategyEnabledProvider,
      Provider<CheckoutAnalyticsTracker> checkoutAnalyticsTrackerProvider) {
    return new NavigationHandlerImpl_Factory(scaAuthCompletionStrategyEnabledProvider, checkoutAnalyticsTrackerProvider);
  }

  public static NavigationHandlerImpl newInstance(
      SCAAuthCompletionStrategyEnabled scaAuthCompletionStrategyEnabled,
      CheckoutAnalyticsTracker checkoutAnalyticsTracker) {
    // newInstance takes ready values instead of providers, so it can build a handler without a
    // factory.
    return new NavigationHandlerImpl(scaAuthCompletionStrategyEnabled, checkoutAnalyticsTracker);
  }
}
