/*
 * Builds DiscoAdVendor objects for Dagger from an Application and an AdEventTracker. create only
 * stores the two providers. Each get call then asks both providers for a value and hands them to
 * newInstance, which calls the vendor constructor.
 */
package com.galrelor.connect.ads.disco;

import android.app.Application;

import com.galrelor.connect.ads.AdEventTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscoAdVendor_Factory implements Factory<DiscoAdVendor> {
  private final Provider<Application> applicationProvider;

  private final Provider<AdEventTracker> adEventTrackerProvider;

  private DiscoAdVendor_Factory(Provider<Application> applicationProvider,
      Provider<AdEventTracker> adEventTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.adEventTrackerProvider = adEventTrackerProvider;
  }

  @Override
  public DiscoAdVendor get() {
    // Java evaluates these arguments left to right, so the Application is fetched before the
    // tracker, and both are looked up again on every get call.
    return newInstance(applicationProvider.get(), adEventTrackerProvider.get());
  }

  public static DiscoAdVendor_Factory create(Provider<Application> applicationProvider,
      Provider<AdEventTracker> adEventTrackerProvider) {
    return new DiscoAdVendor_Factory(applicationProvider, adEventTrackerProvider);
  }

  public static DiscoAdVendor newInstance(Application application,
      AdEventTracker adEventTracker) {
    return new DiscoAdVendor(application, adEventTracker);
  }
}
