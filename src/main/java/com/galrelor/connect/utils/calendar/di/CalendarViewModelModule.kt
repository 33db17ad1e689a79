/*
 * Dagger bindings for the calendar pieces built on the application context rather than an
 * activity. They chain the permission manager into the repository, both into the auto-sync helper,
 * and that helper into ClassBookingAutoSync. Unlike the activity module, this one provides no
 * navigation handler, analytics tracker or coroutine scope.
 */
package com.galrelor.connect.utils.calendar.di

import android.content.Context

import com.galrelor.connect.utils.PermissionManager
import com.galrelor.connect.utils.PermissionManagerImpl
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar
import com.galrelor.connect.utils.calendar.CalendarRepository
import com.galrelor.connect.utils.calendar.impl.CalendarRepositoryImpl
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
object CalendarViewModelModule {
    @Provides
    fun providePermissionManager(@ApplicationContext context: Context): PermissionManager {
        return PermissionManagerImpl(context)
    }

    /**
     * Both the permission checks and the calendar provider queries run against this application
     * context.
     */
    @Provides
    fun provideCalendarRepository(
        @ApplicationContext context: Context,
        permissionManager: PermissionManager
    ): CalendarRepository {
        return CalendarRepositoryImpl(context, permissionManager)
    }

    @Provides
    fun provideAutoSyncEventOnUserCalendar(
        permissionManager: PermissionManager,
        calendarRepository: CalendarRepository
    ): AutoSyncEventOnUserCalendar {
        return AutoSyncEventOnUserCalendar(permissionManager, calendarRepository)
    }

    /**
     * This binding has no counterpart in the activity module.
     */
    @Provides
    fun provideClassBookingAutoSync(autoSyncEventOnUserCalendar: AutoSyncEventOnUserCalendar): ClassBookingAutoSync {
        return ClassBookingAutoSync(autoSyncEventOnUserCalendar)
    }
}
