/*
 * Dagger factory that produces the Rokt-configured AdVendor from the Application and an
 * AdEventTracker, delegating to AdVendorModule.INSTANCE.provideRoktAdVendor. Each get() resolves
 * both providers and calls the static provideRoktAdVendor, which rejects a null result.
 */
package com.galrelor.connect.ads;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdVendorModule_ProvideRoktAdVendorFactory implements Factory<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> {
  private final Provider<Application> applicationProvider;

  private final Provider<AdEventTracker> eventCallbackProvider;

  private AdVendorModule_ProvideRoktAdVendorFactory(Provider<Application> applicationProvider,
      Provider<AdEventTracker> eventCallbackProvider) {
    this.applicationProvider = applicationProvider;
    this.eventCallbackProvider = eventCallbackProvider;
  }

  @Override
  public AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration> get() {
    // Both dependencies are fetched again per call, so their scoping decides whether instances are
    // shared.
    return provideRoktAdVendor(applicationProvider.get(), eventCallbackProvider.get());
  }

  public static AdVendorModule_ProvideRoktAdVendorFactory create(
      Provider<Application> applicationProvider, Provider<AdEventTracker> eventCallbackProvider) {
    return new AdVendorModule_ProvideRoktAdVendorFactory(applicationProvider, eventCallbackProvider);
  }

  public static AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration> provideRoktAdVendor(
      Application application, AdEventTracker eventCallback) {
    return Preconditions.checkNotNullFromProvides(AdVendorModule.INSTANCE.provideRoktAdVendor(application, eventCallback));
  }
}
