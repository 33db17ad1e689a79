package com.galrelor.connect.services

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.activities.workflow.ReviewDialogActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.domain.dataModels.AlarmDataViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class AlarmReceiverTest {

    /** Job 70: the review reminder, as its alarm fires after the visit, finds the visit among the user's visits and posts the notification that opens its review. */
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
}
