/*
 * Creates CheckoutVMPrerequisitesHandler, whose constructor takes no arguments, from a single
 * shared factory; each get call still builds a new handler.
 */
package com.lorrenor.featurecheckout.presentation.viemodel;

import dagger.internal.Factory;

public final class CheckoutVMPrerequisitesHandler_Factory implements Factory<CheckoutVMPrerequisitesHandler> {
  @Override
  public CheckoutVMPrerequisitesHandler get() {
    return newInstance();
  }

  public static CheckoutVMPrerequisitesHandler_Factory create() {
    // Returns the same instance on every call, created once on first use through the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static CheckoutVMPrerequisitesHandler newInstance() {
    return new CheckoutVMPrerequisitesHandler();
  }

  private static final class InstanceHolder {
    static final CheckoutVMPrerequisitesHandler_Factory INSTANCE = new CheckoutVMPrerequisitesHandler_Factory();
  }
}
