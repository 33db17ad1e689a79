/*
 * Supplies DefaultTapToAddHelper.Factory objects from three providers: create wraps the
 * product-usage, callback-identifier and saved-state providers, and get reads each of them and
 * hands the values to newInstance.
 */
package com.stripe.android.common.taptoadd;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DefaultTapToAddHelper_Factory_Factory implements Factory<DefaultTapToAddHelper.Factory> {
  private final Provider<Set<String>> productUsageProvider;

  private final Provider<String> paymentElementCallbackIdentifierProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private DefaultTapToAddHelper_Factory_Factory(Provider<Set<String>> productUsageProvider,
      Provider<String> paymentElementCallbackIdentifierProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.productUsageProvider = productUsageProvider;
    this.paymentElementCallbackIdentifierProvider = paymentElementCallbackIdentifierProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  // Nothing is memoized here: every call reads all three providers again and returns a new
  // factory.
  @Override
  public DefaultTapToAddHelper.Factory get() {
    return newInstance(productUsageProvider.get(), paymentElementCallbackIdentifierProvider.get(), savedStateHandleProvider.get());
  }

  public static DefaultTapToAddHelper_Factory_Factory create(
      Provider<Set<String>> productUsageProvider,
      Provider<String> paymentElementCallbackIdentifierProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DefaultTapToAddHelper_Factory_Factory(productUsageProvider, paymentElementCallbackIdentifierProvider, savedStateHandleProvider);
  }

  // Builds a factory straight from values; get delegates here, and callers holding values rather
  // than providers can use it directly.
  public static DefaultTapToAddHelper.Factory newInstance(Set<String> productUsage,
      String paymentElementCallbackIdentifier, SavedStateHandle savedStateHandle) {
    return new DefaultTapToAddHelper.Factory(productUsage, paymentElementCallbackIdentifier, savedStateHandle);
  }
}
