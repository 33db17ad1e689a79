/*
 * Builds LegacyHandlerImpl through its no-argument constructor and hands out one shared factory
 * that holds no state.
 */
package com.galrelor.connect.checkout;

import dagger.internal.Factory;

public final class LegacyHandlerImpl_Factory implements Factory<LegacyHandlerImpl> {
  @Override
  public LegacyHandlerImpl get() {
    return newInstance();
  }

  public static LegacyHandlerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LegacyHandlerImpl newInstance() {
    return new LegacyHandlerImpl();
  }

  /**
   * This holder class delays creating the shared factory until create first loads it.
   */
  private static final class InstanceHolder {
    static final LegacyHandlerImpl_Factory INSTANCE = new LegacyHandlerImpl_Factory();
  }
}
