/*
 * Builds a DefaultTapToAddCardAddedInteractor.Factory from a navigator and a
 * confirmation-interactor factory. get resolves the confirmation-interactor factory immediately
 * but forwards the navigator provider unresolved, so no TapToAddNavigator is obtained while this
 * factory is built. Each call to get constructs a new Factory object.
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
public final class DefaultTapToAddCardAddedInteractor_Factory_Factory implements Factory<DefaultTapToAddCardAddedInteractor.Factory> {
  private final Provider<TapToAddNavigator> navigatorProvider;

  private final Provider<TapToAddConfirmationInteractor.Factory> confirmationInteractorFactoryProvider;

  private DefaultTapToAddCardAddedInteractor_Factory_Factory(
      Provider<TapToAddNavigator> navigatorProvider,
      Provider<TapToAddConfirmationInteractor.Factory> confirmationInteractorFactoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.confirmationInteractorFactoryProvider = confirmationInteractorFactoryProvider;
  }

  @Override
  public DefaultTapToAddCardAddedInteractor.Factory get() {
    // Only confirmationInteractorFactoryProvider is invoked here. navigatorProvider is passed as
    // is, so the Factory can ask for a navigator later.
    return newInstance(navigatorProvider, confirmationInteractorFactoryProvider.get());
  }

  public static DefaultTapToAddCardAddedInteractor_Factory_Factory create(
      Provider<TapToAddNavigator> navigatorProvider,
      Provider<TapToAddConfirmationInteractor.Factory> confirmationInteractorFactoryProvider) {
    return new DefaultTapToAddCardAddedInteractor_Factory_Factory(navigatorProvider, confirmationInteractorFactoryProvider);
  }

  public static DefaultTapToAddCardAddedInteractor.Factory newInstance(
      javax.inject.Provider<TapToAddNavigator> navigatorProvider,
      TapToAddConfirmationInteractor.Factory confirmationInteractorFactory) {
    return new DefaultTapToAddCardAddedInteractor.Factory(navigatorProvider, confirmationInteractorFactory);
  }
}
