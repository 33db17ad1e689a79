/*
 * Provides a PermissionManager built from the current FragmentActivity through the
 * CalendarActivityModule singleton. The activity is fetched from its provider on each get call,
 * never at construction, and the module's result is null-checked before it is returned. The
 * activity-level repository and auto-sync factories both take a PermissionManager provider as an
 * input.
 */
package com.galrelor.connect.utils.calendar.di;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.connect.utils.PermissionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarActivityModule_ProvidePermissionManagerFactory implements Factory<PermissionManager> {
  private final Provider<FragmentActivity> activityProvider;

  private CalendarActivityModule_ProvidePermissionManagerFactory(
      Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public PermissionManager get() {
    return providePermissionManager(activityProvider.get());
  }

  public static CalendarActivityModule_ProvidePermissionManagerFactory create(
      Provider<FragmentActivity> activityProvider) {
    return new CalendarActivityModule_ProvidePermissionManagerFactory(activityProvider);
  }

  public static PermissionManager providePermissionManager(FragmentActivity activity) {
    // A null PermissionManager from the module throws NullPointerException here, so the repository
    // and auto-sync factories never receive null through this path.
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.providePermissionManager(activity));
  }
}
