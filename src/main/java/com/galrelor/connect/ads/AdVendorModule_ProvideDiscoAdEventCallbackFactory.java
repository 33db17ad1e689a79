/*
 * Dagger factory for the Disco AdEventTracker, taken from
 * AdVendorModule.INSTANCE.provideDiscoAdEventCallback and checked to be non-null. Having no
 * inputs, it is shared as a single instance that create() returns from a lazy holder.
 */
package com.galrelor.connect.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdVendorModule_ProvideDiscoAdEventCallbackFactory implements Factory<AdEventTracker> {
  @Override
  public AdEventTracker get() {
    return provideDiscoAdEventCallback();
  }

  public static AdVendorModule_ProvideDiscoAdEventCallbackFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdEventTracker provideDiscoAdEventCallback() {
    return Preconditions.checkNotNullFromProvides(AdVendorModule.INSTANCE.provideDiscoAdEventCallback());
  }

  private static final class InstanceHolder {
    static final AdVendorModule_ProvideDiscoAdEventCallbackFactory INSTANCE = new AdVendorModule_ProvideDiscoAdEventCallbackFactory();
  }
}
