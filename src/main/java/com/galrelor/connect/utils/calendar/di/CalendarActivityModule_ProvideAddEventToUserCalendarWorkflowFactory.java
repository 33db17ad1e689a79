/*
 * Assembles an AddEventToUserCalendarWorkflow from six collaborators: the auto-sync helper, the
 * navigation handler, the calendar repository, the sync error tracker, the analytics tracker and a
 * coroutine scope. The factory holds one provider per collaborator, all fixed by create. Each get
 * call asks every provider for a value and passes all six, in that order, to the static provide
 * method. That method hands them to the CalendarActivityModule singleton and null-checks the
 * result. Nothing is cached here, so two get calls invoke the module method twice.
 */
package com.galrelor.connect.utils.calendar.di;

import com.galrelor.connect.utils.analytics.AnalyticsTracker;
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow;
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar;
import com.galrelor.connect.utils.calendar.CalendarNavigationHandler;
import com.galrelor.connect.utils.calendar.CalendarRepository;
import com.galrelor.connect.utils.calendar.CalendarSyncErrorTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CalendarActivityModule_ProvideAddEventToUserCalendarWorkflowFactory implements Factory<AddEventToUserCalendarWorkflow> {
  private final Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider;

  private final Provider<CalendarNavigationHandler> calendarNavigationHandlerProvider;

  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private final Provider<CalendarSyncErrorTracker> calendarSyncErrorTrackerProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so instances come only from create. The parameter order here, in create and in the
   * static provide method must stay aligned, because every call between them passes its arguments
   * by position.
   */
  private CalendarActivityModule_ProvideAddEventToUserCalendarWorkflowFactory(
      Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider,
      Provider<CalendarNavigationHandler> calendarNavigationHandlerProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<CalendarSyncErrorTracker> calendarSyncErrorTrackerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.autoSyncEventOnUserCalendarProvider = autoSyncEventOnUserCalendarProvider;
    this.calendarNavigationHandlerProvider = calendarNavigationHandlerProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.calendarSyncErrorTrackerProvider = calendarSyncErrorTrackerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public AddEventToUserCalendarWorkflow get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order and
    // the coroutine scope comes last. If one provider throws, the providers after it are never
    // asked.
    return provideAddEventToUserCalendarWorkflow(autoSyncEventOnUserCalendarProvider.get(), calendarNavigationHandlerProvider.get(), calendarRepositoryProvider.get(), calendarSyncErrorTrackerProvider.get(), analyticsTrackerProvider.get(), coroutineScopeProvider.get());
  }

  public static CalendarActivityModule_ProvideAddEventToUserCalendarWorkflowFactory create(
      Provider<AutoSyncEventOnUserCalendar> autoSyncEventOnUserCalendarProvider,
      Provider<CalendarNavigationHandler> calendarNavigationHandlerProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<CalendarSyncErrorTracker> calendarSyncErrorTrackerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new CalendarActivityModule_ProvideAddEventToUserCalendarWorkflowFactory(autoSyncEventOnUserCalendarProvider, calendarNavigationHandlerProvider, calendarRepositoryProvider, calendarSyncErrorTrackerProvider, analyticsTrackerProvider, coroutineScopeProvider);
  }

  /**
   * Static entry for callers that already hold all six instances and want to skip the providers.
   * None of the six arguments is checked for null here; only the returned workflow is.
   */
  public static AddEventToUserCalendarWorkflow provideAddEventToUserCalendarWorkflow(
      AutoSyncEventOnUserCalendar autoSyncEventOnUserCalendar,
      CalendarNavigationHandler calendarNavigationHandler, CalendarRepository calendarRepository,
      CalendarSyncErrorTracker calendarSyncErrorTracker, AnalyticsTracker analyticsTracker,
      CoroutineScope coroutineScope) {
    // Throws NullPointerException when the module method returns null, so a missing workflow fails
    // at this point rather than later at the place it is used.
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.provideAddEventToUserCalendarWorkflow(autoSyncEventOnUserCalendar, calendarNavigationHandler, calendarRepository, calendarSyncErrorTracker, analyticsTracker, coroutineScope));
  }
}
