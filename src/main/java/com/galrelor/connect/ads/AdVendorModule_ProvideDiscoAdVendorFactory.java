/*
 * Dagger factory that produces the Disco-configured AdVendor from the Application and an
 * AdEventTracker, delegating to AdVendorModule.INSTANCE.provideDiscoAdVendor. Each get() resolves
 * both providers and calls the static provideDiscoAdVendor, which rejects a null result.
 */
package com.galrelor.connect.ads;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdVendorModule_ProvideDiscoAdVendorFactory implements Factory<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> {
  private final Provider<Application> applicationProvider;

  /**
   * Which tracker arrives here is decided by the component wiring, not by this class.
   */
  private final Provider<AdEventTracker> eventCallbackProvider;

  private AdVendorModule_ProvideDiscoAdVendorFactory(Provider<Application> applicationProvider,
      Provider<AdEventTracker> eventCallbackProvider) {
    this.applicationProvider = applicationProvider;
    this.eventCallbackProvider = eventCallbackProvider;
  }

  @Override
  public AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration> get() {
    // Both dependencies are fetched again on each call, so their scoping decides whether instances
    // are shared.
    return provideDiscoAdVendor(applicationProvider.get(), eventCallbackProvider.get());
  }

  public static AdVendorModule_ProvideDiscoAdVendorFactory create(
      Provider<Application> applicationProvider, Provider<AdEventTracker> eventCallbackProvider) {
    return new AdVendorModule_ProvideDiscoAdVendorFactory(applicationProvider, eventCallbackProvider);
  }

  public static AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration> provideDiscoAdVendor(
      Application application, AdEventTracker eventCallback) {
    return Preconditions.checkNotNullFromProvides(AdVendorModule.INSTANCE.provideDiscoAdVendor(application, eventCallback));
  }
}
