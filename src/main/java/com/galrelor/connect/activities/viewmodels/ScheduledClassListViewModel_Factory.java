/*
 * Builds ScheduledClassListViewModel instances from three dependency providers. create stores the
 * providers in a factory, and each get call asks every provider for a value and passes them to
 * newInstance, which calls the view model constructor with them in the same order. The providers
 * are held and never read until get runs.
 */
package com.galrelor.connect.activities.viewmodels;

import com.galrelor.connect.common.repository.LocationDataSource;
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync;
import com.galrelor.domain.usecase.FetchScheduledClassesAndEnrolments;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScheduledClassListViewModel_Factory implements Factory<ScheduledClassListViewModel> {
  private final Provider<FetchScheduledClassesAndEnrolments> fetchScheduledClassesAndEnrolmentsUseCaseProvider;

  private final Provider<LocationDataSource> locationRepositoryProvider;

  private final Provider<ClassBookingAutoSync> classBookingAutoSyncProvider;

  private ScheduledClassListViewModel_Factory(
      Provider<FetchScheduledClassesAndEnrolments> fetchScheduledClassesAndEnrolmentsUseCaseProvider,
      Provider<LocationDataSource> locationRepositoryProvider,
      Provider<ClassBookingAutoSync> classBookingAutoSyncProvider) {
    this.fetchScheduledClassesAndEnrolmentsUseCaseProvider = fetchScheduledClassesAndEnrolmentsUseCaseProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.classBookingAutoSyncProvider = classBookingAutoSyncProvider;
  }

  @Override
  public ScheduledClassListViewModel get() {
    // Providers are read on each call rather than when the factory is built, so whether view
    // models share these dependencies depends on how each provider is scoped.
    return newInstance(fetchScheduledClassesAndEnrolmentsUseCaseProvider.get(), locationRepositoryProvider.get(), classBookingAutoSyncProvider.get());
  }

  /**
   * With the constructor private, this is the only way to obtain a factory; it keeps the providers
   * without calling them.
   */
  public static ScheduledClassListViewModel_Factory create(
      Provider<FetchScheduledClassesAndEnrolments> fetchScheduledClassesAndEnrolmentsUseCaseProvider,
      Provider<LocationDataSource> locationRepositoryProvider,
      Provider<ClassBookingAutoSync> classBookingAutoSyncProvider) {
    return new ScheduledClassListViewModel_Factory(fetchScheduledClassesAndEnrolmentsUseCaseProvider, locationRepositoryProvider, classBookingAutoSyncProvider);
  }

  /**
   * Static, so a caller that already holds the three dependencies can build a view model without
   * wrapping them in providers.
   */
  public static ScheduledClassListViewModel newInstance(
      FetchScheduledClassesAndEnrolments fetchScheduledClassesAndEnrolmentsUseCase,
      LocationDataSource locationRepository, ClassBookingAutoSync classBookingAutoSync) {
    return new ScheduledClassListViewModel(fetchScheduledClassesAndEnrolmentsUseCase, locationRepository, classBookingAutoSync);
  }
}
