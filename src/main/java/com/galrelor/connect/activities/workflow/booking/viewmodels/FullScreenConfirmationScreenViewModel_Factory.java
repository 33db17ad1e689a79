/*
 * Builds FullScreenConfirmationScreenViewModel objects from four providers: context, appointment
 * visit fetcher, location repository and ad vendor provider. create stores the providers, and each
 * get call pulls one value from each and passes them to newInstance, which runs the constructor.
 * No view model is cached, so every get produces a separate object.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels;

import android.content.Context;

import com.galrelor.connect.ads.AdVendorProvider;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.domain.usecase.FetchAppointmentVisit;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FullScreenConfirmationScreenViewModel_Factory implements Factory<FullScreenConfirmationScreenViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<FetchAppointmentVisit> fetchAppointmentVisitProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<AdVendorProvider> adVendorProvider;

  /**
   * Private so instances come only from create; only the providers are stored, and none is queried
   * here.
   */
  private FullScreenConfirmationScreenViewModel_Factory(Provider<Context> contextProvider,
      Provider<FetchAppointmentVisit> fetchAppointmentVisitProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<AdVendorProvider> adVendorProvider) {
    this.contextProvider = contextProvider;
    this.fetchAppointmentVisitProvider = fetchAppointmentVisitProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.adVendorProvider = adVendorProvider;
  }

  @Override
  public FullScreenConfirmationScreenViewModel get() {
    // Queries the providers in constructor-argument order, one call each, for every view model
    // built.
    return newInstance(contextProvider.get(), fetchAppointmentVisitProvider.get(), locationRepositoryProvider.get(), adVendorProvider.get());
  }

  public static FullScreenConfirmationScreenViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<FetchAppointmentVisit> fetchAppointmentVisitProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<AdVendorProvider> adVendorProvider) {
    return new FullScreenConfirmationScreenViewModel_Factory(contextProvider, fetchAppointmentVisitProvider, locationRepositoryProvider, adVendorProvider);
  }

  /**
   * Static path for callers that already hold the four dependencies and want to skip the
   * providers.
   */
  public static FullScreenConfirmationScreenViewModel newInstance(Context context,
      FetchAppointmentVisit fetchAppointmentVisit, LocationRepository locationRepository,
      AdVendorProvider adVendorProvider) {
    return new FullScreenConfirmationScreenViewModel(context, fetchAppointmentVisit, locationRepository, adVendorProvider);
  }
}
