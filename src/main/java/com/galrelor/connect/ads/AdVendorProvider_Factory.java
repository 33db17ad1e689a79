/*
 * Dagger factory that builds an AdVendorProvider straight through its constructor, unlike
 * AdVendorModule_ProvideAdVendorFactoryFactory, which goes through the module method. Each get()
 * asks its three providers for the rokt, disco and none vendors and passes them in that order to a
 * new AdVendorProvider, with no null check on the result.
 */
package com.galrelor.connect.ads;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdVendorProvider_Factory implements Factory<AdVendorProvider> {
  private final Provider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> roktVendorProvider;

  private final Provider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> discoVendorProvider;

  private final Provider<AdVendor<AdDisplayConfiguration>> noneVendorProvider;

  private AdVendorProvider_Factory(
      Provider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> roktVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> discoVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration>> noneVendorProvider) {
    this.roktVendorProvider = roktVendorProvider;
    this.discoVendorProvider = discoVendorProvider;
    this.noneVendorProvider = noneVendorProvider;
  }

  @Override
  public AdVendorProvider get() {
    // A fresh AdVendorProvider is built on every call; sharing one depends on the scope set up in
    // the component.
    return newInstance(roktVendorProvider.get(), discoVendorProvider.get(), noneVendorProvider.get());
  }

  public static AdVendorProvider_Factory create(
      Provider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> roktVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> discoVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration>> noneVendorProvider) {
    return new AdVendorProvider_Factory(roktVendorProvider, discoVendorProvider, noneVendorProvider);
  }

  /**
   * Static entry point for callers that already hold the three vendors; argument order must stay
   * rokt, disco, none to match the constructor.
   */
  public static AdVendorProvider newInstance(
      AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration> roktVendor,
      AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration> discoVendor,
      AdVendor<AdDisplayConfiguration> noneVendor) {
    return new AdVendorProvider(roktVendor, discoVendor, noneVendor);
  }
}
