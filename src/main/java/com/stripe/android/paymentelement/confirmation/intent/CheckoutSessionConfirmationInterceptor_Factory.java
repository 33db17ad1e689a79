/*
 * Builds CheckoutSessionConfirmationInterceptor instances by combining two values given per call,
 * the checkout session id and the attribution metadata, with a context, a repository and request
 * options pulled from injected providers. Callers get the factory through create and then call get
 * once per interceptor; newInstance is the shared constructor path.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import android.content.Context;

import com.stripe.android.core.networking.ApiRequest;
import com.stripe.android.model.ClientAttributionMetadata;
import com.stripe.android.networking.StripeRepository;

import dagger.internal.Provider;

public final class CheckoutSessionConfirmationInterceptor_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<StripeRepository> stripeRepositoryProvider;

  private final Provider<ApiRequest.Options> requestOptionsProvider;

  private CheckoutSessionConfirmationInterceptor_Factory(Provider<Context> contextProvider,
      Provider<StripeRepository> stripeRepositoryProvider,
      Provider<ApiRequest.Options> requestOptionsProvider) {
    this.contextProvider = contextProvider;
    this.stripeRepositoryProvider = stripeRepositoryProvider;
    this.requestOptionsProvider = requestOptionsProvider;
  }

  /**
   * Each call asks all three providers for a value again, so whether interceptors share a context,
   * repository or options object depends on how those providers are bound. The two arguments are
   * passed straight through unchanged.
   */
  public CheckoutSessionConfirmationInterceptor get(String checkoutSessionId,
      ClientAttributionMetadata clientAttributionMetadata) {
    return newInstance(checkoutSessionId, clientAttributionMetadata, contextProvider.get(), stripeRepositoryProvider.get(), requestOptionsProvider.get());
  }

  public static CheckoutSessionConfirmationInterceptor_Factory create(
      Provider<Context> contextProvider, Provider<StripeRepository> stripeRepositoryProvider,
      Provider<ApiRequest.Options> requestOptionsProvider) {
    return new CheckoutSessionConfirmationInterceptor_Factory(contextProvider, stripeRepositoryProvider, requestOptionsProvider);
  }

  /**
   * Static so that code holding the dependencies directly can build an interceptor without going
   * through providers; argument order matches the interceptor's constructor.
   */
  public static CheckoutSessionConfirmationInterceptor newInstance(String checkoutSessionId,
      ClientAttributionMetadata clientAttributionMetadata, Context context,
      StripeRepository stripeRepository, ApiRequest.Options requestOptions) {
    return new CheckoutSessionConfirmationInterceptor(checkoutSessionId, clientAttributionMetadata, context, stripeRepository, requestOptions);
  }
}
