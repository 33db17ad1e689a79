/*
 * Supplies a TapToAddHelper for the embedded form screen by resolving a coroutine scope, the
 * embedded element's configuration and a helper factory from providers. It then hands all three to
 * the module's companion providesTapToAddHelper method. The create method wires the providers
 * once, and each later get call resolves them again and builds a new result through the static
 * method.
 */
package com.stripe.android.paymentelement.embedded.form;

import com.stripe.android.common.taptoadd.TapToAddHelper;
import com.stripe.android.paymentelement.EmbeddedPaymentElement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FormActivityViewModelModule_Companion_ProvidesTapToAddHelperFactory implements Factory<TapToAddHelper> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<EmbeddedPaymentElement.Configuration> configurationProvider;

  private final Provider<TapToAddHelper.Factory> tapToAddHelperFactoryProvider;

  private FormActivityViewModelModule_Companion_ProvidesTapToAddHelperFactory(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EmbeddedPaymentElement.Configuration> configurationProvider,
      Provider<TapToAddHelper.Factory> tapToAddHelperFactoryProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.configurationProvider = configurationProvider;
    this.tapToAddHelperFactoryProvider = tapToAddHelperFactoryProvider;
  }

  /**
   * Providers are resolved in the order scope, configuration, factory. Any cost or side effect of
   * resolving them happens on every get call, not once at creation.
   */
  @Override
  public TapToAddHelper get() {
    return providesTapToAddHelper(coroutineScopeProvider.get(), configurationProvider.get(), tapToAddHelperFactoryProvider.get());
  }

  public static FormActivityViewModelModule_Companion_ProvidesTapToAddHelperFactory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EmbeddedPaymentElement.Configuration> configurationProvider,
      Provider<TapToAddHelper.Factory> tapToAddHelperFactoryProvider) {
    return new FormActivityViewModelModule_Companion_ProvidesTapToAddHelperFactory(coroutineScopeProvider, configurationProvider, tapToAddHelperFactoryProvider);
  }

  /**
   * checkNotNullFromProvides passes a non-null result through unchanged and throws a
   * NullPointerException if the module method returns null. A null from the module method
   * therefore fails here, inside the factory, rather than later where the helper is used.
   */
  public static TapToAddHelper providesTapToAddHelper(CoroutineScope coroutineScope,
      EmbeddedPaymentElement.Configuration configuration, TapToAddHelper.Factory factory) {
    return Preconditions.checkNotNullFromProvides(FormActivityViewModelModule.Companion.providesTapToAddHelper(coroutineScope, configuration, factory));
  }
}
