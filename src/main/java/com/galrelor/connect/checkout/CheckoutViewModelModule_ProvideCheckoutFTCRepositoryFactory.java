/*
 * Exposes CheckoutViewModelModule.provideCheckoutFTCRepository to Dagger as a Factory of
 * CheckoutFTCRepository. The module instance is kept and asked on every get call, with no other
 * dependencies.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.ftc.CheckoutFTCRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckoutViewModelModule_ProvideCheckoutFTCRepositoryFactory implements Factory<CheckoutFTCRepository> {
  private final CheckoutViewModelModule module;

  private CheckoutViewModelModule_ProvideCheckoutFTCRepositoryFactory(
      CheckoutViewModelModule module) {
    this.module = module;
  }

  @Override
  public CheckoutFTCRepository get() {
    return provideCheckoutFTCRepository(module);
  }

  public static CheckoutViewModelModule_ProvideCheckoutFTCRepositoryFactory create(
      CheckoutViewModelModule module) {
    return new CheckoutViewModelModule_ProvideCheckoutFTCRepositoryFactory(module);
  }

  public static CheckoutFTCRepository provideCheckoutFTCRepository(CheckoutViewModelModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injection stops here.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutFTCRepository());
  }
}
