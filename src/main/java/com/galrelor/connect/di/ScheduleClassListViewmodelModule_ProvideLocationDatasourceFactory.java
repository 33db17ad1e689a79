/*
 * Exposes the module's provideLocationDatasource method as a Dagger Factory of LocationDataSource.
 * create holds one module instance, and every get call asks the module again rather than caching a
 * result.
 */
package com.galrelor.connect.di;

import com.galrelor.connect.common.repository.LocationDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScheduleClassListViewmodelModule_ProvideLocationDatasourceFactory implements Factory<LocationDataSource> {
  private final ScheduleClassListViewmodelModule module;

  private ScheduleClassListViewmodelModule_ProvideLocationDatasourceFactory(
      ScheduleClassListViewmodelModule module) {
    this.module = module;
  }

  @Override
  public LocationDataSource get() {
    return provideLocationDatasource(module);
  }

  public static ScheduleClassListViewmodelModule_ProvideLocationDatasourceFactory create(
      ScheduleClassListViewmodelModule module) {
    return new ScheduleClassListViewmodelModule_ProvideLocationDatasourceFactory(module);
  }

  public static LocationDataSource provideLocationDatasource(
      ScheduleClassListViewmodelModule module) {
    // A null from the module makes checkNotNullFromProvides throw instead of returning null.
    return Preconditions.checkNotNullFromProvides(module.provideLocationDatasource());
  }
}
