/*
 * Dagger factory that yields an AdVendorProvider by delegating to
 * AdVendorModule.INSTANCE.provideAdVendorFactory with three vendors, one per display configuration
 * kind. Each get() pulls a vendor from every provider and passes them on, and the result is
 * checked to be non-null before it is returned, so a null from the module fails here rather than
 * later.
 */
package com.galrelor.connect.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdVendorModule_ProvideAdVendorFactoryFactory implements Factory<AdVendorProvider> {
  private final Provider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> roktVendorProvider;

  private final Provider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> discoVendorProvider;

  private final Provider<AdVendor<AdDisplayConfiguration>> noneVendorProvider;

  private AdVendorModule_ProvideAdVendorFactoryFactory(
      Provider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> roktVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> discoVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration>> noneVendorProvider) {
    this.roktVendorProvider = roktVendorProvider;
    this.discoVendorProvider = discoVendorProvider;
    this.noneVendorProvider = noneVendorProvider;
  }

  @Override
  public AdVendorProvider get() {
    // Providers are read in a fixed order, rokt, disco, none, on every call; nothing is cached
    // here.
    return provideAdVendorFactory(roktVendorProvider.get(), discoVendorProvider.get(), noneVendorProvider.get());
  }

  public static AdVendorModule_ProvideAdVendorFactoryFactory create(
      Provider<AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration>> roktVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration>> discoVendorProvider,
      Provider<AdVendor<AdDisplayConfiguration>> noneVendorProvider) {
    return new AdVendorModule_ProvideAdVendorFactoryFactory(roktVendorProvider, discoVendorProvider, noneVendorProvider);
  }

  /**
   * Static entry point usable without a factory instance when the three vendors are already at
   * hand.
   */
  public static AdVendorProvider provideAdVendorFactory(
      AdVendor<AdDisplayConfiguration.RoktAdDisplayConfiguration> roktVendor,
      AdVendor<AdDisplayConfiguration.DiscoAdDisplayConfiguration> discoVendor,
      AdVendor<AdDisplayConfiguration> noneVendor) {
    // checkNotNullFromProvides throws if the module method returned null.
    return Preconditions.checkNotNullFromProvides(AdVendorModule.INSTANCE.provideAdVendorFactory(roktVendor, discoVendor, noneVendor));
  }
}
