/*
 * Dagger factory for the default AdEventTracker, taken from
 * AdVendorModule.INSTANCE.provideDefaultAdEventCallback and checked to be non-null. It has no
 * inputs, so create() hands out one shared factory through a lazy holder.
 */
package com.galrelor.connect.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdVendorModule_ProvideDefaultAdEventCallbackFactory implements Factory<AdEventTracker> {
  @Override
  public AdEventTracker get() {
    return provideDefaultAdEventCallback();
  }

  public static AdVendorModule_ProvideDefaultAdEventCallbackFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdEventTracker provideDefaultAdEventCallback() {
    return Preconditions.checkNotNullFromProvides(AdVendorModule.INSTANCE.provideDefaultAdEventCallback());
  }

  private static final class InstanceHolder {
    static final AdVendorModule_ProvideDefaultAdEventCallbackFactory INSTANCE = new AdVendorModule_ProvideDefaultAdEventCallbackFactory();
  }
}
