/*
 * Produces a CalendarNavigationHandler tied to the current FragmentActivity and delegates its
 * construction to the CalendarActivityModule singleton. create stores the activity provider, and
 * get queries it only at request time, so each request uses whatever activity that provider
 * returns at that moment. The static method serves callers that already have the activity.
 */
package com.galrelor.connect.utils.calendar.di;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.connect.utils.calendar.CalendarNavigationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarActivityModule_ProvideCalendarNavigationHandlerFactory implements Factory<CalendarNavigationHandler> {
  private final Provider<FragmentActivity> activityProvider;

  private CalendarActivityModule_ProvideCalendarNavigationHandlerFactory(
      Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public CalendarNavigationHandler get() {
    return provideCalendarNavigationHandler(activityProvider.get());
  }

  public static CalendarActivityModule_ProvideCalendarNavigationHandlerFactory create(
      Provider<FragmentActivity> activityProvider) {
    return new CalendarActivityModule_ProvideCalendarNavigationHandlerFactory(activityProvider);
  }

  public static CalendarNavigationHandler provideCalendarNavigationHandler(
      FragmentActivity activity) {
    // A null handler from the module raises NullPointerException rather than being passed on to
    // consumers such as the workflow factory.
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.provideCalendarNavigationHandler(activity));
  }
}
