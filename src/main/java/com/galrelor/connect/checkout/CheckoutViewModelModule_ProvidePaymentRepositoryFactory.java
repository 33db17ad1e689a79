/*
 * Exposes CheckoutViewModelModule.providePaymentRepository to Dagger as a Factory of
 * PaymentRepository. The module instance is stored and called on every get, without other
 * dependencies.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.payment.repostiory.PaymentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvidePaymentRepositoryFactory implements Factory<PaymentRepository> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvidePaymentRepositoryFactory(CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public PaymentRepository get() {
    return providePaymentRepository(module);
  }

  public static CheckoutViewModelModule_ProvidePaymentRepositoryFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvidePaymentRepositoryFactory(module);
  }

  public static PaymentRepository providePaymentRepository(CheckoutViewModelModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers always get a non-null repository.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentRepository());
  }
}
