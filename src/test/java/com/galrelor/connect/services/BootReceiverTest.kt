/*
 * These tests check what happens to review reminders stored in MbCacheService when the device-boot
 * broadcast arrives. Each test signs in and adds AlarmDataViewModel entries to the cache. It then
 * sends ACTION_BOOT_COMPLETED to the app's own package and idles the main looper so the receiver
 * runs before the shadow AlarmManager is read. The first test checks which reminders get scheduled
 * and what their PendingIntents carry. The second fires a re-armed alarm, waits for its
 * notification and opens that notification's content intent in ReviewDialogActivity.
 */
package com.galrelor.connect.services

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.ReviewDialogActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.dataModels.AlarmDataViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class BootReceiverTest {

    @Test
    fun bootReschedulesUpcomingReviewRemindersForTheSignedInUser() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The alarm time is one hour ahead (3,600,000 ms). The second reminder is one hour in the
        // past, so the count below checks that only the upcoming one is re-armed.
        val at = Date(System.currentTimeMillis() + 3_600_000)
        // 777001L is the value expected back as KEY_VISIT_ID on the fired intent.
        MbCacheService.get().addAlarm(AlarmDataViewModel("rate_review_notification", 1, 30102, 777001L, 5001, "Evening Yin", at))
        MbCacheService.get().addAlarm(AlarmDataViewModel("rate_review_notification", 2, 30103, 777002L, 5001, "Past Class", Date(System.currentTimeMillis() - 3_600_000)))

        // setPackage sends the broadcast only to this app's receivers. Idling the main looper on
        // the next line delivers it.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()

        // The filter keeps only alarms with the reminder action, so alarms that other code
        // schedules are not counted.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.action == "rate_review_notification" }
        assertEquals(1, alarms.size)
        // The trigger time must equal the stored Date exactly, so the reminder is re-armed for its
        // original moment and not shifted.
        assertEquals(at.time, alarms[0].triggerAtTime)
        val fired = shadowOf(alarms[0].operation).savedIntent
        assertEquals("rate_review_notification", fired.action)
        // 0 is the fallback if the extra is missing, so it can never match 777001L by accident.
        assertEquals(777001L, fired.getLongExtra("KEY_VISIT_ID", 0))
        // AlarmReceiver drops a reminder whose user id is not the signed-in user's.
        assertEquals(MBAuth.getUser().id, fired.getIntExtra("KEY_USER_ID", -1))
    }

    /** A reminder re-armed after boot, for a session that has just ended, posts its notification, whose tap opens the session's review. */
    @Test
    fun reminderReArmedAfterBootOpensItsVisitsReviewWhenTapped() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The end time is truncated to the minute and set one minute back, so the session has just
        // ended. For example, at 10:47:30 the end is 10:46:00 and the booking starts at 09:46:00.
        val end = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(1, ChronoUnit.MINUTES)
        // bookAppointment returns the booking id as a string. It becomes the reminder's visit id.
        val visit = bookAppointment(end.minus(1, ChronoUnit.HOURS)).toLong()
        // The reminder falls three minutes after the end, about two minutes from now, so it is
        // still upcoming at boot and gets re-armed.
        val reminder = AlarmDataViewModel("rate_review_notification", 3, 0, visit, 5002, "Personal Training Session", Date.from(end.plus(3, ChronoUnit.MINUTES)))
        MbCacheService.get().addAlarm(reminder)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()

        // The test sends the re-armed alarm's PendingIntent directly instead of moving the clock
        // forward. single fails unless exactly one scheduled alarm carries this visit id.
        shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.getLongExtra("KEY_VISIT_ID", 0) == visit }.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is looked up under the visit id narrowed to Int. The test waits until
        // it has been posted.
        idleUntil { notifications.getNotification(visit.toInt()) != null }
        // The activity is built from the notification's content intent, just as a tap would
        // deliver it.
        val review = Robolectric.buildActivity(ReviewDialogActivity::class.java, shadowOf(notifications.getNotification(visit.toInt()).contentIntent).savedIntent).setup().get()
        // heading returns the text of the activity's only DialogFragment heading. It is null while
        // there is no such fragment or its view is not built yet.
        fun heading() = (review.supportFragmentManager.fragments.singleOrNull() as? DialogFragment)?.view?.findViewById<TextView>(R.id.experience_heading)?.text?.toString()
        // The test waits for a non-empty heading because the heading is absent or blank right
        // after setup.
        idleUntil { !heading().isNullOrEmpty() }
        assertEquals("Review Personal Training Session", heading())
        MbCacheService.get().removeAlarm(reminder) // the cache outlives the test
    }
}
