/*
 * Builds an InitialTapToAddScreenFactory from a collecting-interactor factory, resolving that
 * dependency and constructing a new screen factory on every get.
 */
package com.stripe.android.common.taptoadd.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InitialTapToAddScreenFactory_Factory implements Factory<InitialTapToAddScreenFactory> {
  private final Provider<TapToAddCollectingInteractor.Factory> collectingInteractorFactoryProvider;

  private InitialTapToAddScreenFactory_Factory(
      Provider<TapToAddCollectingInteractor.Factory> collectingInteractorFactoryProvider) {
    this.collectingInteractorFactoryProvider = collectingInteractorFactoryProvider;
  }

  @Override
  public InitialTapToAddScreenFactory get() {
    // The collecting-interactor factory is resolved here. Through
    // DefaultTapToAddCollectingInteractor_Factory_Factory, that resolution leaves the navigator as
    // an unresolved provider.
    return newInstance(collectingInteractorFactoryProvider.get());
  }

  public static InitialTapToAddScreenFactory_Factory create(
      Provider<TapToAddCollectingInteractor.Factory> collectingInteractorFactoryProvider) {
    return new InitialTapToAddScreenFactory_Factory(collectingInteractorFactoryProvider);
  }

  public static InitialTapToAddScreenFactory newInstance(
      TapToAddCollectingInteractor.Factory collectingInteractorFactory) {
    return new InitialTapToAddScreenFactory(collectingInteractorFactory);
  }
}
