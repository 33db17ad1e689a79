/*
 * Creates CheckoutVMFamilyAccountHandler, whose constructor takes no arguments; every get call
 * returns a new handler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import dagger.internal.Factory;

public final class CheckoutVMFamilyAccountHandler_Factory implements Factory<CheckoutVMFamilyAccountHandler> {
  @Override
  public CheckoutVMFamilyAccountHandler get() {
    return newInstance();
  }

  public static CheckoutVMFamilyAccountHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CheckoutVMFamilyAccountHandler newInstance() {
    return new CheckoutVMFamilyAccountHandler();
  }

  /**
   * Holder idiom: INSTANCE is built on first use of create, and JVM class initialization makes
   * that single construction thread-safe.
   */
  private static final class InstanceHolder {
    static final CheckoutVMFamilyAccountHandler_Factory INSTANCE = new CheckoutVMFamilyAccountHandler_Factory();
  }
}
