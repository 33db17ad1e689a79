/*
 * Supplies CheckoutPerformanceTrackerImpl objects through Dagger's Factory interface, and each get
 * call creates a new tracker with its no-argument constructor.
 */
package com.galrelor.connect.checkout;

import dagger.internal.Factory;

public final class CheckoutPerformanceTrackerImpl_Factory implements Factory<CheckoutPerformanceTrackerImpl> {
  @Override
  public CheckoutPerformanceTrackerImpl get() {
    return newInstance();
  }

  public static CheckoutPerformanceTrackerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CheckoutPerformanceTrackerImpl newInstance() {
    return new CheckoutPerformanceTrackerImpl();
  }

  /**
   * Lazy holder for the single shared factory: the JVM initialises it on the first create call,
   * and that initialisation is thread-safe.
   */
  private static final class InstanceHolder {
    static final CheckoutPerformanceTrackerImpl_Factory INSTANCE = new CheckoutPerformanceTrackerImpl_Factory();
  }
}
