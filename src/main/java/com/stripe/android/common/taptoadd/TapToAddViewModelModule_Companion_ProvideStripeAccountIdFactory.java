/*
 * Supplies a Function0<String> that the companion module builds from the PaymentConfiguration
 * provider, to yield the Stripe account id. get does not call the provider; it hands the provider
 * over as it is. Reading the configuration is therefore left to the module's function rather than
 * done while this factory runs.
 */
package com.stripe.android.common.taptoadd;

import com.stripe.android.PaymentConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TapToAddViewModelModule_Companion_ProvideStripeAccountIdFactory implements Factory<Function0<String>> {
  private final Provider<PaymentConfiguration> paymentConfigurationProvider;

  private TapToAddViewModelModule_Companion_ProvideStripeAccountIdFactory(
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    this.paymentConfigurationProvider = paymentConfigurationProvider;
  }

  @Override
  public Function0<String> get() {
    return provideStripeAccountId(paymentConfigurationProvider);
  }

  public static TapToAddViewModelModule_Companion_ProvideStripeAccountIdFactory create(
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    return new TapToAddViewModelModule_Companion_ProvideStripeAccountIdFactory(paymentConfigurationProvider);
  }

  public static Function0<String> provideStripeAccountId(
      javax.inject.Provider<PaymentConfiguration> paymentConfigurationProvider) {
    // The provider is accepted as a javax.inject.Provider. A null function from the module raises
    // a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(TapToAddViewModelModule.Companion.provideStripeAccountId(paymentConfigurationProvider));
  }
}
