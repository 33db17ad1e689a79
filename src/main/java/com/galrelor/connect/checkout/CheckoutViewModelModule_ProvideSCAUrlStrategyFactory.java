/*
 * Supplies the SCAUrlStrategy built by the module's provideSCAUrlStrategy method and needs no
 * dependency other than the module itself.
 */
package com.galrelor.connect.checkout;

import com.galrelor.connect.sca.SCAUrlStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvideSCAUrlStrategyFactory implements Factory<SCAUrlStrategy> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvideSCAUrlStrategyFactory(CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public SCAUrlStrategy get() {
    // The factory caches nothing, so each get call invokes the module method again.
    return provideSCAUrlStrategy(module);
  }

  public static CheckoutViewModelModule_ProvideSCAUrlStrategyFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvideSCAUrlStrategyFactory(module);
  }

  public static SCAUrlStrategy provideSCAUrlStrategy(CheckoutViewModelModule instance) {
    // A null return from the module method fails here with a NullPointerException instead of
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSCAUrlStrategy());
  }
}
