/*
 * Hands out an AnalyticsTracker obtained from the CalendarActivityModule singleton. The module
 * method takes no inputs, so the factory holds no state and a single shared instance serves every
 * caller of create.
 */
package com.galrelor.connect.utils.calendar.di;

import com.galrelor.connect.utils.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarActivityModule_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  @Override
  public AnalyticsTracker get() {
    return provideAnalyticsTracker();
  }

  public static CalendarActivityModule_ProvideAnalyticsTrackerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticsTracker provideAnalyticsTracker() {
    return Preconditions.checkNotNullFromProvides(CalendarActivityModule.INSTANCE.provideAnalyticsTracker());
  }

  /**
   * The shared factory is built only when create first touches InstanceHolder. JVM class
   * initialization makes that construction happen once, even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final CalendarActivityModule_ProvideAnalyticsTrackerFactory INSTANCE = new CalendarActivityModule_ProvideAnalyticsTrackerFactory();
  }
}
