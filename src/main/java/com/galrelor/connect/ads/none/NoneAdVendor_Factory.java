/*
 * Builds NoneAdVendor objects for Dagger from an Application and an AdEventTracker. The providers
 * passed to create are kept unchanged. Nothing is resolved until get runs, and get forwards the
 * two fetched values to the NoneAdVendor constructor through newInstance.
 */
package com.galrelor.connect.ads.none;

import android.app.Application;

import com.galrelor.connect.ads.AdEventTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NoneAdVendor_Factory implements Factory<NoneAdVendor> {
  private final Provider<Application> applicationProvider;

  private final Provider<AdEventTracker> adEventTrackerProvider;

  private NoneAdVendor_Factory(Provider<Application> applicationProvider,
      Provider<AdEventTracker> adEventTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.adEventTrackerProvider = adEventTrackerProvider;
  }

  @Override
  public NoneAdVendor get() {
    // get does not cache a vendor, so two calls give two NoneAdVendor objects, each built from
    // whatever the providers return at that moment.
    return newInstance(applicationProvider.get(), adEventTrackerProvider.get());
  }

  public static NoneAdVendor_Factory create(Provider<Application> applicationProvider,
      Provider<AdEventTracker> adEventTrackerProvider) {
    return new NoneAdVendor_Factory(applicationProvider, adEventTrackerProvider);
  }

  public static NoneAdVendor newInstance(Application application, AdEventTracker adEventTracker) {
    return new NoneAdVendor(application, adEventTracker);
  }
}
