/*
 * Creates a CalendarRepository for the view-model graph through the CalendarViewModelModule
 * singleton, using a plain Context rather than an activity, together with a PermissionManager.
 * create stores both providers, and get queries them only at request time, context first. The
 * static method lets callers that hold both values skip the providers, and it null-checks only the
 * returned repository.
 */
package com.galrelor.connect.utils.calendar.di;

import android.content.Context;

import com.galrelor.connect.utils.PermissionManager;
import com.galrelor.connect.utils.calendar.CalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarViewModelModule_ProvideCalendarRepositoryFactory implements Factory<CalendarRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private CalendarViewModelModule_ProvideCalendarRepositoryFactory(
      Provider<Context> contextProvider, Provider<PermissionManager> permissionManagerProvider) {
    this.contextProvider = contextProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public CalendarRepository get() {
    // Each call asks both providers again and passes their values to the module, with nothing kept
    // between calls.
    return provideCalendarRepository(contextProvider.get(), permissionManagerProvider.get());
  }

  public static CalendarViewModelModule_ProvideCalendarRepositoryFactory create(
      Provider<Context> contextProvider, Provider<PermissionManager> permissionManagerProvider) {
    return new CalendarViewModelModule_ProvideCalendarRepositoryFactory(contextProvider, permissionManagerProvider);
  }

  public static CalendarRepository provideCalendarRepository(Context context,
      PermissionManager permissionManager) {
    // A null repository from the module throws NullPointerException rather than reaching the
    // auto-sync factory.
    return Preconditions.checkNotNullFromProvides(CalendarViewModelModule.INSTANCE.provideCalendarRepository(context, permissionManager));
  }
}
