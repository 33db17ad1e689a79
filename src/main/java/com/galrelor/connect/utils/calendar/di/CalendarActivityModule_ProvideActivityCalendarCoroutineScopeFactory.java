/*
 * Supplies a CoroutineScope built from the current FragmentActivity by delegating to the
 * CalendarActivityModule singleton. create stores only the activity provider, and the activity is
 * pulled from it on each get call, so one factory can serve repeated requests. The static provide
 * method can be called directly when an activity is already in hand.
 */
package com.galrelor.connect.utils.calendar.di;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CalendarActivityModule_ProvideActivityCalendarCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<FragmentActivity> activityProvider;

  private CalendarActivityModule_ProvideActivityCalendarCoroutineScopeFactory(
      Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideActivityCalendarCoroutineScope(activityProvider.get());
  }

  public static CalendarActivityModule_ProvideActivityCalendarCoroutineScopeFactory create(
      Provider<FragmentActivity> activityProvider) {
    return new CalendarActivityModule_ProvideActivityCalendarCoroutineScopeFactory(activityProvider);
  }

  public static CoroutineScope provideActivityCalendarCoroutineScope(
      FragmentActivity activity) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null scope.
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.provideActivityCalendarCoroutineScope(activity));
  }
}
