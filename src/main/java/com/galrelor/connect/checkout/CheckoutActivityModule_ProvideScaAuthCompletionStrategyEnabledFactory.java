/*
 * Exposes CheckoutActivityModule.provideScaAuthCompletionStrategyEnabled to Dagger as a Factory,
 * with no further dependencies. Each get calls the stored module's method.
 */
package com.galrelor.connect.checkout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutActivityModule_ProvideScaAuthCompletionStrategyEnabledFactory implements Factory<SCAAuthCompletionStrategyEnabled> {
  private final CheckoutActivityModule module;

  private CheckoutActivityModule_ProvideScaAuthCompletionStrategyEnabledFactory(
      CheckoutActivityModule module) {
    this.module = module;
  }

  @Override
  public SCAAuthCompletionStrategyEnabled get() {
    return provideScaAuthCompletionStrategyEnabled(module);
  }

  public static CheckoutActivityModule_ProvideScaAuthCompletionStrategyEnabledFactory create(
      CheckoutActivityModule module) {
    return new CheckoutActivityModule_ProvideScaAuthCompletionStrategyEnabledFactory(module);
  }

  public static SCAAuthCompletionStrategyEnabled provideScaAuthCompletionStrategyEnabled(
      CheckoutActivityModule instance) {
    // The module's result goes through checkNotNullFromProvides, so a null return fails at once
    // with a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideScaAuthCompletionStrategyEnabled());
  }
}
