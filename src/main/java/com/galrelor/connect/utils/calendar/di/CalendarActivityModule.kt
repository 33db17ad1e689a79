/*
 * Dagger bindings that build the calendar feature from a FragmentActivity. The permission manager
 * and repository feed the auto-sync helper. Those, plus a navigation handler, error tracker,
 * analytics tracker and the activity's lifecycle scope, feed AddEventToUserCalendarWorkflow. No
 * provider carries a scope annotation, so Dagger calls it again for each injection rather than
 * sharing one instance.
 */
package com.galrelor.connect.utils.calendar.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.galrelor.connect.utils.PermissionManager
import com.galrelor.connect.utils.PermissionManagerImpl
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.analytics.AnalyticsTracker
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow
import com.galrelor.connect.utils.calendar.AutoSyncEventOnUserCalendar
import com.galrelor.connect.utils.calendar.CalendarNavigationHandler
import com.galrelor.connect.utils.calendar.CalendarRepository
import com.galrelor.connect.utils.calendar.CalendarSyncErrorTracker
import com.galrelor.connect.utils.calendar.impl.CalendarNavigationHandlerImpl
import com.galrelor.connect.utils.calendar.impl.CalendarRepositoryImpl
import com.galrelor.connect.utils.calendar.impl.CalendarSyncErrorTrackerImpl

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineScope

@Module
object CalendarActivityModule {
    /**
     * Built on the application context, so the permission manager does not hold on to the activity
     * itself.
     */
    @Provides
    fun providePermissionManager(activity: FragmentActivity): PermissionManager {
        return PermissionManagerImpl(activity.applicationContext)
    }

    /**
     * Unlike the permission manager, the repository gets the activity as its context.
     */
    @Provides
    fun provideCalendarRepository(
        activity: FragmentActivity,
        permissionManager: PermissionManager
    ): CalendarRepository {
        return CalendarRepositoryImpl(activity, permissionManager)
    }

    @Provides
    fun provideAutoSyncEventOnUserCalendar(
        permissionManager: PermissionManager,
        calendarRepository: CalendarRepository
    ): AutoSyncEventOnUserCalendar {
        return AutoSyncEventOnUserCalendar(permissionManager, calendarRepository)
    }

    /**
     * The handler needs the activity both to start the calendar app and, through its fragment
     * manager, to show dialogs.
     */
    @Provides
    fun provideCalendarNavigationHandler(activity: FragmentActivity): CalendarNavigationHandler {
        return CalendarNavigationHandlerImpl(activity, activity.supportFragmentManager)
    }

    @Provides
    fun provideCalendarSyncErrorTracker(): CalendarSyncErrorTracker {
        return CalendarSyncErrorTrackerImpl()
    }

    /**
     * Hands back whatever tracker AnalyticsLocator currently holds instead of building a new one.
     */
    @Provides
    fun provideAnalyticsTracker(): AnalyticsTracker {
        return AnalyticsLocator.analyticsTracker
    }

    /**
     * The qualifier keeps this binding apart from other CoroutineScope bindings. Work launched in
     * lifecycleScope is cancelled when the activity is destroyed.
     */
    @CalendarActivityCoroutineScope
    @Provides
    fun provideActivityCalendarCoroutineScope(activity: FragmentActivity): CoroutineScope {
        return activity.lifecycleScope
    }

    /**
     * Every collaborator comes from the providers above, so swapping an implementation there
     * changes what the workflow uses.
     */
    @Provides
    fun provideAddEventToUserCalendarWorkflow(
        autoSyncEventOnUserCalendar: AutoSyncEventOnUserCalendar,
        calendarNavigationHandler: CalendarNavigationHandler,
        calendarRepository: CalendarRepository,
        calendarSyncErrorTracker: CalendarSyncErrorTracker,
        analyticsTracker: AnalyticsTracker,
        @CalendarActivityCoroutineScope coroutineScope: CoroutineScope
    ): AddEventToUserCalendarWorkflow {
        return AddEventToUserCalendarWorkflow(
            autoSyncEventOnUserCalendar,
            calendarNavigationHandler,
            calendarRepository,
            calendarSyncErrorTracker,
            analyticsTracker,
            coroutineScope
        )
    }
}
