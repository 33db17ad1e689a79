/*
 * Exposes CheckoutActivityModule.provideNavigationHandler to Dagger as a Factory of
 * NavigationHandler. The factory keeps the module instance and a provider of
 * SCAAuthCompletionStrategyEnabled. On each get it resolves that flag object first, then calls the
 * module method with it through the static provideNavigationHandler.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.framework.NavigationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CheckoutActivityModule_ProvideNavigationHandlerFactory implements Factory<NavigationHandler> {
  private final CheckoutActivityModule module;

  private final Provider<SCAAuthCompletionStrategyEnabled> scaAuthCompletionStrategyEnabledProvider;

  private CheckoutActivityModule_ProvideNavigationHandlerFactory(CheckoutActivityModule module,
      Provider<SCAAuthCompletionStrategyEnabled> scaAuthCompletionStrategyEnabledProvider) {
    this.module = module;
    this.scaAuthCompletionStrategyEnabledProvider = scaAuthCompletionStrategyEnabledProvider;
  }

  @Override
  public NavigationHandler get() {
    // The SCAAuthCompletionStrategyEnabled value is fetched on every call, so the handler the
    // module builds reflects the provider's current result.
    return provideNavigationHandler(module, scaAuthCompletionStrategyEnabledProvider.get());
  }

  public static CheckoutActivityModule_ProvideNavigationHandlerFactory create(
      CheckoutActivityModule module,
      Provider<SCAAuthCompletionStrategyEnabled> scaAuthCompletionStrategyEnabledProvider) {
    return new CheckoutActivityModule_ProvideNavigationHandlerFactory(module, scaAuthCompletionStrategyEnabledProvider);
  }

  public static NavigationHandler provideNavigationHandler(CheckoutActivityModule instance,
      SCAAuthCompletionStrategyEnabled scaAuthCompletionStrategyEnabled) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // injected code never gets a null NavigationHandler.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationHandler(scaAuthCompletionStrategyEnabled));
  }
}
