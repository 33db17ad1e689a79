/*
 * Supplies a CalendarSyncErrorTracker from the CalendarActivityModule singleton. The module method
 * needs no inputs, so create returns one stateless shared factory, held in a lazily initialized
 * nested class.
 */
package com.galrelor.connect.utils.calendar.di;

import com.galrelor.connect.utils.calendar.CalendarSyncErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarActivityModule_ProvideCalendarSyncErrorTrackerFactory implements Factory<CalendarSyncErrorTracker> {
  @Override
  public CalendarSyncErrorTracker get() {
    return provideCalendarSyncErrorTracker();
  }

  public static CalendarActivityModule_ProvideCalendarSyncErrorTrackerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CalendarSyncErrorTracker provideCalendarSyncErrorTracker() {
    // Throws NullPointerException if the module returns null. Otherwise each call yields whatever
    // the module method returns, with no caching at this level.
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.provideCalendarSyncErrorTracker());
  }

  private static final class InstanceHolder {
    static final CalendarActivityModule_ProvideCalendarSyncErrorTrackerFactory INSTANCE = new CalendarActivityModule_ProvideCalendarSyncErrorTrackerFactory();
  }
}
