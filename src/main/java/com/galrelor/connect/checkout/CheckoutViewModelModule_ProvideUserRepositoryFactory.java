/*
 * Supplies a UserRepository by resolving a CheckoutErrorTracker and handing it to the module's
 * provideUserRepository method. The static helper makes the actual call, so it can be used without
 * a factory instance.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;
import com.lorrenor.featurecheckout.application.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CheckoutViewModelModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final CheckoutViewModelModule module;

  /**
   * The tracker is resolved lazily: it is fetched only when get runs, not when the factory is
   * created.
   */
  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private CheckoutViewModelModule_ProvideUserRepositoryFactory(CheckoutViewModelModule module,
      Provider<CheckoutErrorTracker> errorTrackerProvider) {
    this.module = module;
    this.errorTrackerProvider = errorTrackerProvider;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(module, errorTrackerProvider.get());
  }

  public static CheckoutViewModelModule_ProvideUserRepositoryFactory create(
      CheckoutViewModelModule module, Provider<CheckoutErrorTracker> errorTrackerProvider) {
    return new CheckoutViewModelModule_ProvideUserRepositoryFactory(module, errorTrackerProvider);
  }

  public static UserRepository provideUserRepository(CheckoutViewModelModule instance,
      CheckoutErrorTracker errorTracker) {
    // A null return from the module becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(errorTracker));
  }
}
