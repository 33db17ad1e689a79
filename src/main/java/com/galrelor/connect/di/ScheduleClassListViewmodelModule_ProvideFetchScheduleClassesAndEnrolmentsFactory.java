/*
 * Adapts the module's provideFetchScheduleClassesAndEnrolments method to Dagger's Factory
 * interface. create binds one module instance, and each get call asks the module again through the
 * static helper, so no result is cached here.
 */
package com.galrelor.connect.di;

import com.galrelor.domain.usecase.FetchScheduledClassesAndEnrolments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScheduleClassListViewmodelModule_ProvideFetchScheduleClassesAndEnrolmentsFactory implements Factory<FetchScheduledClassesAndEnrolments> {
  private final ScheduleClassListViewmodelModule module;

  private ScheduleClassListViewmodelModule_ProvideFetchScheduleClassesAndEnrolmentsFactory(
      ScheduleClassListViewmodelModule module) {
    this.module = module;
  }

  @Override
  public FetchScheduledClassesAndEnrolments get() {
    return provideFetchScheduleClassesAndEnrolments(module);
  }

  public static ScheduleClassListViewmodelModule_ProvideFetchScheduleClassesAndEnrolmentsFactory create(
      ScheduleClassListViewmodelModule module) {
    return new ScheduleClassListViewmodelModule_ProvideFetchScheduleClassesAndEnrolmentsFactory(module);
  }

  public static FetchScheduledClassesAndEnrolments provideFetchScheduleClassesAndEnrolments(
      ScheduleClassListViewmodelModule module) {
    // checkNotNullFromProvides throws if the module returns null, so a null never reaches a caller
    // of get.
    return Preconditions.checkNotNullFromProvides(module.provideFetchScheduleClassesAndEnrolments());
  }
}
