/*
 * Supplies RequiredFieldRepository from a CheckoutErrorTracker and a SwamiApiDataSource. The
 * factory stores both providers at create time and resolves them only inside get, then passes the
 * values to newInstance, which calls the constructor.
 */
package com.galrelor.connect.checkout;

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker;
import com.galrelor.connect.common.repository.SwamiApiDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RequiredFieldRepository_Factory implements Factory<RequiredFieldRepository> {
  private final Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider;

  /**
   * The data source provider is read once per get call.
   */
  private final Provider<SwamiApiDataSource> swamiApiDataSourceProvider;

  private RequiredFieldRepository_Factory(
      Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider,
      Provider<SwamiApiDataSource> swamiApiDataSourceProvider) {
    this.checkoutErrorTrackerProvider = checkoutErrorTrackerProvider;
    this.swamiApiDataSourceProvider = swamiApiDataSourceProvider;
  }

  @Override
  public RequiredFieldRepository get() {
    // Arguments follow the constructor's order, tracker first and then data source, and each call
    // builds a new repository.
    return newInstance(checkoutErrorTrackerProvider.get(), swamiApiDataSourceProvider.get());
  }

  public static RequiredFieldRepository_Factory create(
      Provider<CheckoutErrorTracker> checkoutErrorTrackerProvider,
      Provider<SwamiApiDataSource> swamiApiDataSourceProvider) {
    return new RequiredFieldRepository_Factory(checkoutErrorTrackerProvider, swamiApiDataSourceProvider);
  }

  public static RequiredFieldRepository newInstance(CheckoutErrorTracker checkoutErrorTracker,
      SwamiApiDataSource swamiApiDataSource) {
    // This direct entry point takes ready values and bypasses the providers.
    return new RequiredFieldRepository(checkoutErrorTracker, swamiApiDataSource);
  }
}
