/*
 * Builds an AutoSyncEventOnUserCalendar for the view-model graph by calling the
 * CalendarViewModelModule singleton rather than the activity module. Each get call pulls a
 * PermissionManager and a CalendarRepository from their providers, in that order, and passes them
 * to the module method. The result is null-checked and not cached. The class-booking auto-sync
 * factory in this package takes a provider of this same type as its only input.
 */
package com.galrelor.connect.utils.calendar.di;

import com.galrelor.connect.utils.PermissionManager;
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar;
import com.galrelor.connect.utils.calendar.CalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarViewModelModule_ProvideAutoSyncEventOnUserCalendarFactory implements Factory<AutoSyncEventOnUserCalendar> {
  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private CalendarViewModelModule_ProvideAutoSyncEventOnUserCalendarFactory(
      Provider<PermissionManager> permissionManagerProvider,
      Provider<CalendarRepository> calendarRepositoryProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
  }

  @Override
  public AutoSyncEventOnUserCalendar get() {
    // Both providers are queried on every call, so whatever instances they return at that moment
    // are passed to the module.
    return provideAutoSyncEventOnUserCalendar(permissionManagerProvider.get(), calendarRepositoryProvider.get());
  }

  public static CalendarViewModelModule_ProvideAutoSyncEventOnUserCalendarFactory create(
      Provider<PermissionManager> permissionManagerProvider,
      Provider<CalendarRepository> calendarRepositoryProvider) {
    return new CalendarViewModelModule_ProvideAutoSyncEventOnUserCalendarFactory(permissionManagerProvider, calendarRepositoryProvider);
  }

  public static AutoSyncEventOnUserCalendar provideAutoSyncEventOnUserCalendar(
      PermissionManager permissionManager, CalendarRepository calendarRepository) {
    // Throws NullPointerException if the module returns null; the two arguments themselves are
    // passed through without any check.
    return Preconditions.checkNotNullFromProvides(CalendarViewModelModule.INSTANCE.provideAutoSyncEventOnUserCalendar(permissionManager, calendarRepository));
  }
}
