/*
 * Dagger factory that produces the AdVendor used for the plain AdDisplayConfiguration type, built
 * from the Application and an AdEventTracker by AdVendorModule.INSTANCE.provideNoneAdVendor. Each
 * get() resolves both providers and passes them to the static method, which rejects a null result.
 */
package com.galrelor.connect.ads;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdVendorModule_ProvideNoneAdVendorFactory implements Factory<AdVendor<AdDisplayConfiguration>> {
  private final Provider<Application> applicationProvider;

  private final Provider<AdEventTracker> adEventTrackerProvider;

  private AdVendorModule_ProvideNoneAdVendorFactory(Provider<Application> applicationProvider,
      Provider<AdEventTracker> adEventTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.adEventTrackerProvider = adEventTrackerProvider;
  }

  @Override
  public AdVendor<AdDisplayConfiguration> get() {
    // Each call asks both providers again; nothing is held between calls.
    return provideNoneAdVendor(applicationProvider.get(), adEventTrackerProvider.get());
  }

  public static AdVendorModule_ProvideNoneAdVendorFactory create(
      Provider<Application> applicationProvider, Provider<AdEventTracker> adEventTrackerProvider) {
    return new AdVendorModule_ProvideNoneAdVendorFactory(applicationProvider, adEventTrackerProvider);
  }

  public static AdVendor<AdDisplayConfiguration> provideNoneAdVendor(Application application,
      AdEventTracker adEventCallback) {
    return Preconditions.checkNotNullFromProvides(AdVendorModule.INSTANCE.provideNoneAdVendor(application, adEventCallback));
  }
}
