package com.galrelor.connect.services

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.classes.bookButton
import com.galrelor.connect.activities.list.services.classes.openCyclingClasses
import com.galrelor.connect.activities.list.services.classes.quickBookReadyToBuy
import com.galrelor.connect.activities.workflow.ReviewDialogActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.cancelBooking
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.views
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.dataModels.AlarmDataViewModel
import com.galrelor.views.ClassListRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLog
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class AlarmReceiverTest {

    /** The review reminder, as its alarm fires after the visit, finds the visit among the user's visits and posts the notification that opens its review. */
    @Test
    fun firedReviewAlarmPostsTheNotificationThatOpensTheVisitsReview() {
        signIn()
        // A personal training session (Ironworks Gym, site 5002) that ended an hour ago.
        val visit = bookAppointment(Instant.now().minus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 11)).toLong()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        AlarmUtils.restartReviewNotificationAlarm(app,
            AlarmDataViewModel("rate_review_notification", 1, 0, visit, 5002, "Personal Training Session", Date()))
        val fired = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .map { shadowOf(it.operation).savedIntent }.single { it.getLongExtra("KEY_VISIT_ID", 0) == visit }

        AlarmReceiver().onReceive(app, fired)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        idleUntil { notifications.getNotification(visit.toInt()) != null }
        val opened = shadowOf(notifications.getNotification(visit.toInt()).contentIntent).savedIntent
        assertEquals(ReviewDialogActivity::class.java.name, opened.component!!.className)
        assertEquals(visit, opened.getLongExtra("KEY_BUNDLE_VISITID2", 0))
        assertEquals(5002, opened.getIntExtra("KEY_BUNDLE_SITEID2", 0))
        assertEquals("Personal Training Session", opened.getStringExtra("KEY_CLASS_NAME"))
    }

    /**
     * A class booked from its row at the studio that allows check-ins (Harbor Yoga; by an account whose few visits leave it among the
     * five nearest that the receiver asks for) sets the sign-in alarm for its visit;
     * fired, the alarm finds the visit among the user's upcoming visits and asks the location services for its geofence, which on
     * this host (no Play services) ends at their availability check. The class is one of the studio's tomorrow: the alarm carries its
     * date and times as the studio's, which the receiver reads in the device's zone (UTC here), where a class later today may read as over.
     */
    @Test
    fun firedSignInAlarmFindsTheBookedVisitAndRequestsItsGeofence() {
        signIn("robin.hale@example.com")
        val (activity, texts) = openCyclingClasses(9001, "Yoga")
        val studio = ZoneId.of("America/Los_Angeles")
        val tomorrow = Date.from(LocalDate.now(studio).plusDays(1).atStartOfDay(studio).toInstant())
        lateinit var row: ClassListRowView
        idleUntil { texts().isNotEmpty() && views(activity.window.decorView, ClassListRowView::class.java)
            .firstOrNull { !it.classTypeObject.startDate.before(tomorrow) && bookButton(it) != null }?.also { row = it } != null }
        bookButton(row)!!.performClick()
        quickBookReadyToBuy(activity).requireView().findViewById<View>(R.id.quickbook_book_button)!!.performClick()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        lateinit var alarm: ShadowAlarmManager.ScheduledAlarm
        idleUntil { alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == "alarm_action_geofence_signin" }?.also { alarm = it } != null }
        val visit = shadowOf(alarm.operation).savedIntent.getLongExtra("KEY_VISIT_ID", 0)
        assertTrue(gateway("GET", "v1/user/bookings").contains("\"id\":\"$visit\""))

        alarms.fireAlarm(alarm)

        idleUntil { StaticInstance.geofenceViewModel?.visitId == visit && ShadowLog.getLogsForTag("GooglePlayServicesUtil").isNotEmpty() }
        assertEquals(5001, StaticInstance.geofenceViewModel!!.siteId)
        // the booking's review reminder is kept in the app's cache database, which the tests' apps share on this host; the booking
        // is cancelled again, as the account's schedule is another test's
        MbCacheService.get().allUpcomingAlarms.forEach { MbCacheService.get().removeAlarm(it) }
        cancelBooking("$visit")
    }
}
