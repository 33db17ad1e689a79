/*
 * Exposes CheckoutViewModelModule.provideClassRepository to Dagger as a Factory of
 * ClassRepository. The factory keeps the module and a provider of CheckoutErrorTracker. On each
 * get it first fetches an error tracker from that provider, then hands it to the module method, so
 * the repository is built with whatever tracker the provider returns at that moment.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.classbooking.ClassRepository;
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CheckoutViewModelModule_ProvideClassRepositoryFactory implements Factory<ClassRepository> {
  private final CheckoutViewModelModule module;

  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private CheckoutViewModelModule_ProvideClassRepositoryFactory(CheckoutViewModelModule module,
      Provider<CheckoutErrorTracker> errorTrackerProvider) {
    this.module = module;
    this.errorTrackerProvider = errorTrackerProvider;
  }

  @Override
  public ClassRepository get() {
    // The provider is called before the module method runs, so a failing error-tracker lookup
    // stops the call before any repository is built.
    return provideClassRepository(module, errorTrackerProvider.get());
  }

  public static CheckoutViewModelModule_ProvideClassRepositoryFactory create(
      CheckoutViewModelModule module, Provider<CheckoutErrorTracker> errorTrackerProvider) {
    return new CheckoutViewModelModule_ProvideClassRepositoryFactory(module, errorTrackerProvider);
  }

  public static ClassRepository provideClassRepository(CheckoutViewModelModule instance,
      CheckoutErrorTracker errorTracker) {
    // checkNotNullFromProvides throws a NullPointerException if provideClassRepository returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideClassRepository(errorTracker));
  }
}
