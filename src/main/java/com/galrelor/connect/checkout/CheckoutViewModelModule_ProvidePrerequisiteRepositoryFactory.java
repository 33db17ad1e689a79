/*
 * Supplies a RequiredFieldsRepository by taking a CheckoutErrorTracker from its provider, passing
 * it to the module's providePrerequisiteRepository method and rejecting a null result.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;
import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CheckoutViewModelModule_ProvidePrerequisiteRepositoryFactory implements Factory<RequiredFieldsRepository> {
  private final CheckoutViewModelModule module;

  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private CheckoutViewModelModule_ProvidePrerequisiteRepositoryFactory(CheckoutViewModelModule module,
      Provider<CheckoutErrorTracker> errorTrackerProvider) {
    this.module = module;
    this.errorTrackerProvider = errorTrackerProvider;
  }

  @Override
  public RequiredFieldsRepository get() {
    // A tracker is requested from the provider on every get call, so each call asks the module to
    // build a repository again.
    return providePrerequisiteRepository(module, errorTrackerProvider.get());
  }

  public static CheckoutViewModelModule_ProvidePrerequisiteRepositoryFactory create(
      CheckoutViewModelModule module, Provider<CheckoutErrorTracker> errorTrackerProvider) {
    return new CheckoutViewModelModule_ProvidePrerequisiteRepositoryFactory(module, errorTrackerProvider);
  }

  public static RequiredFieldsRepository providePrerequisiteRepository(
      CheckoutViewModelModule instance, CheckoutErrorTracker errorTracker) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(instance.providePrerequisiteRepository(errorTracker));
  }
}
