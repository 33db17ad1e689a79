/*
 * Exposes CheckoutViewModelModule.provideApmGiftCardSplitPaymentSupport to Dagger as a Factory. It
 * keeps the module given to create and calls its method on each get. The static helper lets
 * callers run the same null-checked lookup without a factory instance.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory implements Factory<ApmGiftCardSplitPaymentSupport> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public ApmGiftCardSplitPaymentSupport get() {
    return provideApmGiftCardSplitPaymentSupport(module);
  }

  public static CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvideApmGiftCardSplitPaymentSupportFactory(module);
  }

  public static ApmGiftCardSplitPaymentSupport provideApmGiftCardSplitPaymentSupport(
      CheckoutViewModelModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers can rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(instance.provideApmGiftCardSplitPaymentSupport());
  }
}
