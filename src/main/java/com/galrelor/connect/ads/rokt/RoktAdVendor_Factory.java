/*
 * Builds RoktAdVendor objects for Dagger, taking an Application and an AdEventTracker from stored
 * providers. create wraps the providers. get pulls one value from each provider, Application
 * first, and passes both to newInstance, which only calls the RoktAdVendor constructor.
 */
package com.galrelor.connect.ads.rokt;

import android.app.Application;

import com.galrelor.connect.ads.AdEventTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoktAdVendor_Factory implements Factory<RoktAdVendor> {
  private final Provider<Application> applicationProvider;

  private final Provider<AdEventTracker> adEventTrackerProvider;

  private RoktAdVendor_Factory(Provider<Application> applicationProvider,
      Provider<AdEventTracker> adEventTrackerProvider) {
    this.applicationProvider = applicationProvider;
    this.adEventTrackerProvider = adEventTrackerProvider;
  }

  @Override
  public RoktAdVendor get() {
    return newInstance(applicationProvider.get(), adEventTrackerProvider.get());
  }

  public static RoktAdVendor_Factory create(Provider<Application> applicationProvider,
      Provider<AdEventTracker> adEventTrackerProvider) {
    return new RoktAdVendor_Factory(applicationProvider, adEventTrackerProvider);
  }

  /**
   * Static so that callers already holding both values can build a vendor directly, without a
   * factory or providers.
   */
  public static RoktAdVendor newInstance(Application application, AdEventTracker adEventTracker) {
    return new RoktAdVendor(application, adEventTracker);
  }
}
