/*
 * Wraps an AutoSyncEventOnUserCalendar into a ClassBookingAutoSync through the
 * CalendarViewModelModule singleton. The single provider is held from create onward and asked for
 * a value on every get call, so the module is asked for a new ClassBookingAutoSync each time. The
 * result is null-checked before it is returned.
 */
package com.galrelor.connect.utils.calendar.di;

import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar;
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarViewModelModule_ProvideClassBookingAutoSyncFactory implements Factory<ClassBookingAutoSync> {
  private final Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider;

  private CalendarViewModelModule_ProvideClassBookingAutoSyncFactory(
      Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider) {
    this.autoSyncEventOnUserCalendarProvider = autoSyncEventOnUserCalendarProvider;
  }

  @Override
  public ClassBookingAutoSync get() {
    return provideClassBookingAutoSync(autoSyncEventOnUserCalendarProvider.get());
  }

  public static CalendarViewModelModule_ProvideClassBookingAutoSyncFactory create(
      Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider) {
    return new CalendarViewModelModule_ProvideClassBookingAutoSyncFactory(autoSyncEventOnUserCalendarProvider);
  }

  public static ClassBookingAutoSync provideClassBookingAutoSync(
      AutoSyncEventOnUserCalendar autoSyncEventOnUserCalendar) {
    // checkNotNullFromProvides throws NullPointerException when the module yields null, so callers
    // receive either a non-null ClassBookingAutoSync or an immediate failure.
    return Preconditions.checkNotNullFromProvides(CalendarViewModelModule.INSTANCE.provideClassBookingAutoSync(autoSyncEventOnUserCalendar));
  }
}
