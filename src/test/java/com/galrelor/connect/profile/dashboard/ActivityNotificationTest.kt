/*
 * Checks the daily activity reminder under Robolectric. Starting TourActivity schedules a
 * repeating alarm aimed at ActivityNotificationAlarmReceiver. The notification that
 * ActivityNotification posts leads, once tapped, to MainActivity on the profile container's
 * activity page. The second test follows the notification's content intent through TourActivity,
 * then builds MainActivity from the intent that Tour starts, so a signed-in user is needed first.
 */
package com.galrelor.connect.profile.dashboard

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class ActivityNotificationTest {

    @Test
    fun appStartSetsTheDailyActivityAlarmAtHalfPastEight() {
        val tour = Robolectric.buildActivity(TourActivity::class.java).setup().get()
        // Among all scheduled alarms, keeps only the one whose PendingIntent targets the receiver;
        // single fails if there is none or more than one.
        val alarm = shadowOf(tour.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == ActivityNotificationAlarmReceiver::class.java.name }

        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.interval)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // Calendar uses the default zone, so 20 and 30 mean 20:30 local time.
        assertEquals(20, at[Calendar.HOUR_OF_DAY])
        assertEquals(30, at[Calendar.MINUTE])
        // A gap in (0, one day] proves the next 20:30 was chosen rather than a past one: at 21:00
        // the trigger is tomorrow's 20:30, 23.5 hours ahead.
        val ahead = alarm.triggerAtTime - System.currentTimeMillis()
        assertTrue("$ahead", ahead > 0 && ahead <= TimeUnit.DAYS.toMillis(1))
    }

    /** The activity notification (as its alarm's receiver posts it) opens the profile tab's activity dashboard when tapped. */
    @Test
    fun notificationTapOpensTheActivityDashboard() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        ActivityNotification.showActivityNotification(app)
        val tapped = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent

        // Tour is started with the notification's saved intent, as a tap on it would start it.
        val tour = Robolectric.buildActivity(TourActivity::class.java, shadowOf(tapped).savedIntent).setup()
        // peek leaves the started intent queued, so nextStartedActivity below still returns it.
        idleUntil { shadowOf(tour.get()).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(tour.get()).nextStartedActivity).setup().get()
        val profile = main.supportFragmentManager.findFragmentByTag(ScheduleProfileContainerFragment::class.java.name)!!
        // Waits until the profile container is shown before reading which pager page it selected.
        idleUntil { profile.isVisible }
        assertEquals(ScheduleProfileContainerFragment.POSITION_ACTIVITY, profile.requireView().findViewById<ViewPager>(R.id.viewpager)!!.currentItem)
    }
}
