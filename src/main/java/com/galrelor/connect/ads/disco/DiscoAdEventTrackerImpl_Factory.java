/*
 * Supplies DiscoAdEventTrackerImpl objects through Dagger's Factory interface, and each get call
 * builds a new tracker with its no-argument constructor.
 */
package com.galrelor.connect.ads.disco;

import dagger.internal.Factory;

public final class DiscoAdEventTrackerImpl_Factory implements Factory<DiscoAdEventTrackerImpl> {
  @Override
  public DiscoAdEventTrackerImpl get() {
    return newInstance();
  }

  public static DiscoAdEventTrackerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiscoAdEventTrackerImpl newInstance() {
    return new DiscoAdEventTrackerImpl();
  }

  /**
   * Lazy holder: the JVM builds this one shared factory the first time create touches it, and
   * class initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final DiscoAdEventTrackerImpl_Factory INSTANCE = new DiscoAdEventTrackerImpl_Factory();
  }
}
