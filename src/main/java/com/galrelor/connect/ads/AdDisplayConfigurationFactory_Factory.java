/*
 * Dagger factory that builds a new AdDisplayConfigurationFactory on each get(), while the factory
 * itself is one shared instance created lazily through a holder class.
 */
package com.galrelor.connect.ads;

import dagger.internal.Factory;

public final class AdDisplayConfigurationFactory_Factory implements Factory<AdDisplayConfigurationFactory> {
  @Override
  public AdDisplayConfigurationFactory get() {
    return newInstance();
  }

  public static AdDisplayConfigurationFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdDisplayConfigurationFactory newInstance() {
    return new AdDisplayConfigurationFactory();
  }

  /**
   * The holder class defers creating INSTANCE until create() first reads it.
   */
  private static final class InstanceHolder {
    static final AdDisplayConfigurationFactory_Factory INSTANCE = new AdDisplayConfigurationFactory_Factory();
  }
}
