/*
 * Builds a TapToAddNavigator from a coroutine scope and an InitialTapToAddScreenFactory. Both
 * providers are resolved on every get, scope first, and a new navigator is constructed each time.
 * Any sharing of one navigator has to come from how the binding is scoped. newInstance builds one
 * directly from ready-made parts.
 */
package com.stripe.android.common.taptoadd.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TapToAddNavigator_Factory implements Factory<TapToAddNavigator> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<InitialTapToAddScreenFactory> initialTapToAddScreenFactoryProvider;

  private TapToAddNavigator_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InitialTapToAddScreenFactory> initialTapToAddScreenFactoryProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.initialTapToAddScreenFactoryProvider = initialTapToAddScreenFactoryProvider;
  }

  @Override
  public TapToAddNavigator get() {
    // Resolving the screen factory pulls in a collecting-interactor factory. That factory receives
    // only a provider for the navigator, so building the navigator here does not need a navigator
    // to exist first.
    return newInstance(coroutineScopeProvider.get(), initialTapToAddScreenFactoryProvider.get());
  }

  public static TapToAddNavigator_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InitialTapToAddScreenFactory> initialTapToAddScreenFactoryProvider) {
    return new TapToAddNavigator_Factory(coroutineScopeProvider, initialTapToAddScreenFactoryProvider);
  }

  public static TapToAddNavigator newInstance(CoroutineScope coroutineScope,
      InitialTapToAddScreenFactory initialTapToAddScreenFactory) {
    return new TapToAddNavigator(coroutineScope, initialTapToAddScreenFactory);
  }
}
