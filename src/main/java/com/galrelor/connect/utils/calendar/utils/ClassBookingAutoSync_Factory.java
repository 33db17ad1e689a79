/*
 * Supplies ClassBookingAutoSync instances for dependency injection from a stored provider of
 * AutoSyncEventOnUserCalendar. create wraps a provider in a factory, get pulls a dependency and
 * builds an instance, and newInstance builds one from a dependency already in hand.
 */
package com.galrelor.connect.utils.calendar.utils;

import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassBookingAutoSync_Factory implements Factory<ClassBookingAutoSync> {
  private final Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider;

  private ClassBookingAutoSync_Factory(
      Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider) {
    this.autoSyncEventOnUserCalendarProvider = autoSyncEventOnUserCalendarProvider;
  }

  @Override
  public ClassBookingAutoSync get() {
    // The provider is asked again on each call, and newInstance always constructs a new
    // ClassBookingAutoSync.
    return newInstance(autoSyncEventOnUserCalendarProvider.get());
  }

  public static ClassBookingAutoSync_Factory create(
      Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider) {
    return new ClassBookingAutoSync_Factory(autoSyncEventOnUserCalendarProvider);
  }

  public static ClassBookingAutoSync newInstance(
      AutoSyncEventOnUserCalendar autoSyncEventOnUserCalendar) {
    return new ClassBookingAutoSync(autoSyncEventOnUserCalendar);
  }
}
