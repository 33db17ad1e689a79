/*
 * Supplies FetchAppointmentVisit objects for dependency injection: create always returns one
 * shared factory, held in a lazily loaded holder class, and every get call builds a new instance.
 */
package com.galrelor.domain.usecase;

import dagger.internal.Factory;

public final class FetchAppointmentVisit_Factory implements Factory<FetchAppointmentVisit> {
  @Override
  public FetchAppointmentVisit get() {
    return newInstance();
  }

  public static FetchAppointmentVisit_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FetchAppointmentVisit newInstance() {
    return new FetchAppointmentVisit();
  }

  private static final class InstanceHolder {
    private static final FetchAppointmentVisit_Factory INSTANCE = new FetchAppointmentVisit_Factory();
  }
}
