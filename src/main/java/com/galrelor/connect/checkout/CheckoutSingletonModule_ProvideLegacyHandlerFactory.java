/*
 * Exposes CheckoutSingletonModule.provideLegacyHandler to Dagger as a Factory of LegacyHandler.
 * The module instance is held and asked again on each get call.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutSingletonModule_ProvideLegacyHandlerFactory implements Factory<LegacyHandler> {
  private final CheckoutSingletonModule module;

  private CheckoutSingletonModule_ProvideLegacyHandlerFactory(CheckoutSingletonModule module) {
    this.module = module;
  }

  @Override
  public LegacyHandler get() {
    return provideLegacyHandler(module);
  }

  public static CheckoutSingletonModule_ProvideLegacyHandlerFactory create(
      CheckoutSingletonModule module) {
    return new CheckoutSingletonModule_ProvideLegacyHandlerFactory(module);
  }

  public static LegacyHandler provideLegacyHandler(CheckoutSingletonModule instance) {
    // A null result from the module raises a NullPointerException through
    // checkNotNullFromProvides, so no null handler is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyHandler());
  }
}
