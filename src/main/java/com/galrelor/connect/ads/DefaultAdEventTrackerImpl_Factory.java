/*
 * Dagger factory that builds a new DefaultAdEventTrackerImpl on each get(); the factory itself is
 * one shared instance created lazily through a holder class.
 */
package com.galrelor.connect.ads;

import dagger.internal.Factory;

public final class DefaultAdEventTrackerImpl_Factory implements Factory<DefaultAdEventTrackerImpl> {
  @Override
  public DefaultAdEventTrackerImpl get() {
    return newInstance();
  }

  public static DefaultAdEventTrackerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultAdEventTrackerImpl newInstance() {
    return new DefaultAdEventTrackerImpl();
  }

  private static final class InstanceHolder {
    static final DefaultAdEventTrackerImpl_Factory INSTANCE = new DefaultAdEventTrackerImpl_Factory();
  }
}
