/*
 * Builds PaymentRepositoryImpl through its no-argument constructor. The factory keeps no state, so
 * create returns one shared instance.
 */
package com.galrelor.connect.checkout;

import dagger.internal.Factory;

public final class PaymentRepositoryImpl_Factory implements Factory<PaymentRepositoryImpl> {
  @Override
  public PaymentRepositoryImpl get() {
    return newInstance();
  }

  public static PaymentRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentRepositoryImpl newInstance() {
    // Each call makes a new repository, and only the factory is shared.
    return new PaymentRepositoryImpl();
  }

  private static final class InstanceHolder {
    static final PaymentRepositoryImpl_Factory INSTANCE = new PaymentRepositoryImpl_Factory();
  }
}
