/*
 * Exposes CheckoutViewModelModule.provideOrderRepository to Dagger as a Factory of
 * OrderRepository. The factory holds the module plus providers for CheckoutErrorTracker and
 * SCAUrlStrategy. create only stores these. Each get resolves the error tracker, then the SCA URL
 * strategy, and passes both to the module method, whose non-null result is returned.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository;
import com.galrelor.connect.sca.SCAUrlStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CheckoutViewModelModule_ProvideOrderRepositoryFactory implements Factory<OrderRepository> {
  private final CheckoutViewModelModule module;

  private final Provider<CheckoutErrorTracker> errorTrackerProvider;

  private final Provider<SCAUrlStrategy> scaUrlStrategyProvider;

  private CheckoutViewModelModule_ProvideOrderRepositoryFactory(CheckoutViewModelModule module,
      Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<SCAUrlStrategy> scaUrlStrategyProvider) {
    this.module = module;
    this.errorTrackerProvider = errorTrackerProvider;
    this.scaUrlStrategyProvider = scaUrlStrategyProvider;
  }

  @Override
  public OrderRepository get() {
    // Java evaluates arguments left to right, so the error tracker is always fetched before the
    // SCAUrlStrategy, and both are fetched afresh on every call.
    return provideOrderRepository(module, errorTrackerProvider.get(), scaUrlStrategyProvider.get());
  }

  public static CheckoutViewModelModule_ProvideOrderRepositoryFactory create(
      CheckoutViewModelModule module, Provider<CheckoutErrorTracker> errorTrackerProvider,
      Provider<SCAUrlStrategy> scaUrlStrategyProvider) {
    return new CheckoutViewModelModule_ProvideOrderRepositoryFactory(module, errorTrackerProvider, scaUrlStrategyProvider);
  }

  public static OrderRepository provideOrderRepository(CheckoutViewModelModule instance,
      CheckoutErrorTracker errorTracker, SCAUrlStrategy scaUrlStrategy) {
    // Null-checked with checkNotNullFromProvides: a null OrderRepository from the module raises a
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideOrderRepository(errorTracker, scaUrlStrategy));
  }
}
