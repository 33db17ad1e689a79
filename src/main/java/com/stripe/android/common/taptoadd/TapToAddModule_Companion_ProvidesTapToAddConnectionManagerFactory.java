/*
 * Supplies a TapToAddConnectionManager built by the companion module method from five inputs: the
 * Terminal SDK availability value, the terminal wrapper, the error reporter, an application
 * Context and a CoroutineContext for work. create keeps the providers unresolved. Each get
 * resolves them in parameter order and forwards them, and a null result from the module raises a
 * NullPointerException instead of being returned.
 */
package com.stripe.android.common.taptoadd;

import android.content.Context;

import com.stripe.android.payments.core.analytics.ErrorReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.coroutines.CoroutineContext;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TapToAddModule_Companion_ProvidesTapToAddConnectionManagerFactory implements Factory<TapToAddConnectionManager> {
  private final Provider<IsStripeTerminalSdkAvailable> isStripeTerminalSdkAvailableProvider;

  private final Provider<TerminalWrapper> terminalWrapperProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  // The value from this provider is forwarded unchanged, and nothing here checks which kind of
  // Context it actually is.
  private final Provider<Context> applicationContextProvider;

  // This CoroutineContext is handed on as the workContext argument; this class only forwards it
  // and never uses it itself.
  private final Provider<CoroutineContext> workContextProvider;

  private TapToAddModule_Companion_ProvidesTapToAddConnectionManagerFactory(
      Provider<IsStripeTerminalSdkAvailable> isStripeTerminalSdkAvailableProvider,
      Provider<TerminalWrapper> terminalWrapperProvider,
      Provider<ErrorReporter> errorReporterProvider, Provider<Context> applicationContextProvider,
      Provider<CoroutineContext> workContextProvider) {
    this.isStripeTerminalSdkAvailableProvider = isStripeTerminalSdkAvailableProvider;
    this.terminalWrapperProvider = terminalWrapperProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.workContextProvider = workContextProvider;
  }

  @Override
  public TapToAddConnectionManager get() {
    // Every get resolves all five providers again, in argument order, before calling the module.
    // Whether repeated calls share one manager depends on the module and on how the bindings are
    // scoped.
    return providesTapToAddConnectionManager(isStripeTerminalSdkAvailableProvider.get(), terminalWrapperProvider.get(), errorReporterProvider.get(), applicationContextProvider.get(), workContextProvider.get());
  }

  public static TapToAddModule_Companion_ProvidesTapToAddConnectionManagerFactory create(
      Provider<IsStripeTerminalSdkAvailable> isStripeTerminalSdkAvailableProvider,
      Provider<TerminalWrapper> terminalWrapperProvider,
      Provider<ErrorReporter> errorReporterProvider, Provider<Context> applicationContextProvider,
      Provider<CoroutineContext> workContextProvider) {
    return new TapToAddModule_Companion_ProvidesTapToAddConnectionManagerFactory(isStripeTerminalSdkAvailableProvider, terminalWrapperProvider, errorReporterProvider, applicationContextProvider, workContextProvider);
  }

  public static TapToAddConnectionManager providesTapToAddConnectionManager(
      IsStripeTerminalSdkAvailable isStripeTerminalSdkAvailable, TerminalWrapper terminalWrapper,
      ErrorReporter errorReporter, Context applicationContext, CoroutineContext workContext) {
    // If the module method returns null, this throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(TapToAddModule.Companion.providesTapToAddConnectionManager(isStripeTerminalSdkAvailable, terminalWrapper, errorReporter, applicationContext, workContext));
  }
}
