/*
 * Builds a DefaultTapToAddConfirmationInteractor.Factory from a TapToAddMode and the payment
 * method metadata. create stores both providers. Each get resolves both, mode first, and
 * constructs a new Factory with them. newInstance does the same construction for callers that
 * already hold the mode and the metadata.
 */
package com.stripe.android.common.taptoadd.ui;

import com.stripe.android.common.taptoadd.TapToAddMode;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultTapToAddConfirmationInteractor_Factory_Factory implements Factory<DefaultTapToAddConfirmationInteractor.Factory> {
  private final Provider<TapToAddMode> tapToAddModeProvider;

  private final Provider<PaymentMethodMetadata> paymentMethodMetadataProvider;

  private DefaultTapToAddConfirmationInteractor_Factory_Factory(
      Provider<TapToAddMode> tapToAddModeProvider,
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider) {
    this.tapToAddModeProvider = tapToAddModeProvider;
    this.paymentMethodMetadataProvider = paymentMethodMetadataProvider;
  }

  @Override
  public DefaultTapToAddConfirmationInteractor.Factory get() {
    // Both providers are asked on every call, so each new Factory gets the mode and metadata
    // current at that moment.
    return newInstance(tapToAddModeProvider.get(), paymentMethodMetadataProvider.get());
  }

  public static DefaultTapToAddConfirmationInteractor_Factory_Factory create(
      Provider<TapToAddMode> tapToAddModeProvider,
      Provider<PaymentMethodMetadata> paymentMethodMetadataProvider) {
    return new DefaultTapToAddConfirmationInteractor_Factory_Factory(tapToAddModeProvider, paymentMethodMetadataProvider);
  }

  public static DefaultTapToAddConfirmationInteractor.Factory newInstance(TapToAddMode tapToAddMode,
      PaymentMethodMetadata paymentMethodMetadata) {
    return new DefaultTapToAddConfirmationInteractor.Factory(tapToAddMode, paymentMethodMetadata);
  }
}
