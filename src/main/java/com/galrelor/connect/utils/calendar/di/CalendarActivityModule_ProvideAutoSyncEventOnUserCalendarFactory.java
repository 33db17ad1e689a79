/*
 * Builds an AutoSyncEventOnUserCalendar for the activity-level graph from a PermissionManager and
 * a CalendarRepository. Both are pulled from their providers on every get call and passed to the
 * CalendarActivityModule singleton. The result is null-checked before it is returned and is not
 * cached, so each get yields whatever a fresh module call returns. The factory of the same name
 * under CalendarViewModelModule takes the same two inputs but delegates to that module instead.
 */
package com.galrelor.connect.utils.calendar.di;

import com.galrelor.connect.utils.PermissionManager;
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar;
import com.galrelor.connect.utils.calendar.CalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarActivityModule_ProvideAutoSyncEventOnUserCalendarFactory implements Factory<AutoSyncEventOnUserCalendar> {
  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private CalendarActivityModule_ProvideAutoSyncEventOnUserCalendarFactory(
      Provider<PermissionManager> permissionManagerProvider,
      Provider<CalendarRepository> calendarRepositoryProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
  }

  @Override
  public AutoSyncEventOnUserCalendar get() {
    // The permission manager is requested before the repository, following Java's left-to-right
    // argument evaluation; a failure in the first provider means the second is never asked.
    return provideAutoSyncEventOnUserCalendar(permissionManagerProvider.get(), calendarRepositoryProvider.get());
  }

  public static CalendarActivityModule_ProvideAutoSyncEventOnUserCalendarFactory create(
      Provider<PermissionManager> permissionManagerProvider,
      Provider<CalendarRepository> calendarRepositoryProvider) {
    return new CalendarActivityModule_ProvideAutoSyncEventOnUserCalendarFactory(permissionManagerProvider, calendarRepositoryProvider);
  }

  public static AutoSyncEventOnUserCalendar provideAutoSyncEventOnUserCalendar(
      PermissionManager permissionManager, CalendarRepository calendarRepository) {
    // A null result from the module raises NullPointerException here instead of reaching the
    // workflow or any other consumer.
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.provideAutoSyncEventOnUserCalendar(permissionManager, calendarRepository));
  }
}
