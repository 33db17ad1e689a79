/*
 * Builds a DefaultTapToAddCollectingInteractor.Factory from payment method metadata, a coroutine
 * scope, the collection handler, a card-added interactor factory and a navigator. The first four
 * are resolved inside get, and the navigator is handed over as an unresolved provider. Every call
 * to get constructs a new Factory. The static newInstance lets callers that already hold the parts
 * build one without providers.
 */
package com.stripe.android.common.taptoadd.ui;

import com.stripe.android.common.taptoadd.TapToAddCollectionHandler;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultTapToAddCollectingInteractor_Factory_Factory implements Factory<DefaultTapToAddCollectingInteractor.Factory> {
  private final Provider<PaymentMethodMetadata> paymentMethodMetadataProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<TapToAddCollectionHandler> tapToAddCollectionHandlerProvider;

  private final Provider<TapToAddCardAddedInteractor.Factory> tapToAddCardAddedInteractorFactoryProvider;

  // This field is kept as a provider and never invoked here. TapToAddNavigator_Factory needs an
  // InitialTapToAddScreenFactory, and InitialTapToAddScreenFactory_Factory needs a
  // collecting-interactor factory. Passing a provider means no navigator has to exist while this
  // factory is built.
  private final Provider<TapToAddNavigator> navigatorProvider;

  private DefaultTapToAddCollectingInteractor_Factory_Factory(
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<TapToAddCollectionHandler> tapToAddCollectionHandlerProvider,
      Provider<TapToAddCardAddedInteractor.Factory> tapToAddCardAddedInteractorFactoryProvider,
      Provider<TapToAddNavigator> navigatorProvider) {
    this.paymentMethodMetadataProvider = paymentMethodMetadataProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.tapToAddCollectionHandlerProvider = tapToAddCollectionHandlerProvider;
    this.tapToAddCardAddedInteractorFactoryProvider = tapToAddCardAddedInteractorFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public DefaultTapToAddCollectingInteractor.Factory get() {
    // The four resolved providers are called left to right in argument order. If one throws, the
    // later ones are skipped and no Factory is built.
    return newInstance(paymentMethodMetadataProvider.get(), coroutineScopeProvider.get(), tapToAddCollectionHandlerProvider.get(), tapToAddCardAddedInteractorFactoryProvider.get(), navigatorProvider);
  }

  public static DefaultTapToAddCollectingInteractor_Factory_Factory create(
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<TapToAddCollectionHandler> tapToAddCollectionHandlerProvider,
      Provider<TapToAddCardAddedInteractor.Factory> tapToAddCardAddedInteractorFactoryProvider,
      Provider<TapToAddNavigator> navigatorProvider) {
    return new DefaultTapToAddCollectingInteractor_Factory_Factory(paymentMethodMetadataProvider, coroutineScopeProvider, tapToAddCollectionHandlerProvider, tapToAddCardAddedInteractorFactoryProvider, navigatorProvider);
  }

  public static DefaultTapToAddCollectingInteractor.Factory newInstance(
      PaymentMethodMetadata paymentMethodMetadata, CoroutineScope coroutineScope,
      TapToAddCollectionHandler tapToAddCollectionHandler,
      TapToAddCardAddedInteractor.Factory tapToAddCardAddedInteractorFactory,
      javax.inject.Provider<TapToAddNavigator> navigatorProvider) {
    return new DefaultTapToAddCollectingInteractor.Factory(paymentMethodMetadata, coroutineScope, tapToAddCollectionHandler, tapToAddCardAddedInteractorFactory, navigatorProvider);
  }
}
