/*
 * Creates a CalendarRepository for the activity-level graph from a FragmentActivity and a
 * PermissionManager. get pulls the activity first, then the permission manager, and passes both to
 * the CalendarActivityModule singleton. The static provide method null-checks the returned
 * repository. The view-model counterpart in this package takes a plain Context instead of an
 * activity.
 */
package com.galrelor.connect.utils.calendar.di;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.connect.utils.PermissionManager;
import com.galrelor.connect.utils.calendar.CalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarActivityModule_ProvideCalendarRepositoryFactory implements Factory<CalendarRepository> {
  private final Provider<FragmentActivity> activityProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private CalendarActivityModule_ProvideCalendarRepositoryFactory(
      Provider<FragmentActivity> activityProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    this.activityProvider = activityProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public CalendarRepository get() {
    return provideCalendarRepository(activityProvider.get(), permissionManagerProvider.get());
  }

  public static CalendarActivityModule_ProvideCalendarRepositoryFactory create(
      Provider<FragmentActivity> activityProvider,
      Provider<PermissionManager> permissionManagerProvider) {
    return new CalendarActivityModule_ProvideCalendarRepositoryFactory(activityProvider, permissionManagerProvider);
  }

  /**
   * Callable directly when both arguments are already at hand. Only the result is null-checked,
   * not the inputs; a null return throws NullPointerException.
   */
  public static CalendarRepository provideCalendarRepository(FragmentActivity activity,
      PermissionManager permissionManager) {
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.provideCalendarRepository(activity, permissionManager));
  }
}
