/*
 * Checks that scheduling notifications for a booked class sets the rate-and-review reminder alarm.
 * The test signs in, loads class details on the main coroutine scope and waits for them, then
 * attaches one visit and schedules. It then finds the single alarm whose pending intent has the
 * action "rate_review_notification" in Robolectric's shadow alarm manager, and checks that alarm's
 * trigger time and its extras against the class, the visit and the signed-in user.
 */
package com.galrelor.connect.utils

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Visit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class AlarmUtilsTest {

    /** A booked class sets the review reminder three minutes after it ends, carrying what AlarmReceiver reads. */
    @Test
    fun bookedClassSetsItsReviewReminder() {
        signIn()
        var cto: FavoriteClass? = null
        // getClassDetails is called inside a coroutine launched on MainScope, so the result is
        // written into cto and awaited with idleUntil rather than returned.
        MainScope().launch { cto = ServiceLocator.classesRepository.getClassDetails(5002, 30304L) }
        idleUntil { cto != null }
        // The visit's siteVisitId and siteId are the values the reminder's extras must carry back,
        // as checked below.
        cto!!.visits = arrayOf(Visit().apply { siteVisitId = 880_001L; siteId = 5002 })

        AlarmUtils.scheduleNotificationsForClass(cto)

        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // single fails on zero or on more than one alarm with this action, so a missing reminder
        // or a duplicate one both fail the test.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == "rate_review_notification" }
        // The trigger is three minutes, or 180,000 ms, after the class ends: an end at
        // 10:00:00.000 gives 10:03:00.000.
        assertEquals(cto!!.endDate.time + TimeUnit.MINUTES.toMillis(3), alarm.triggerAtTime)
        val fired = shadowOf(alarm.operation).savedIntent
        // The defaults (0, and -1 for the user id) are what a missing extra would return, so an
        // absent extra fails unless the expected value equals that default.
        assertEquals(880_001L, fired.getLongExtra("KEY_VISIT_ID", 0))
        assertEquals(5002, fired.getIntExtra("KEY_SITE_ID", 0))
        assertEquals(cto!!.name, fired.getStringExtra("KEY_CLASS_NAME"))
        assertEquals(MBAuth.getUser().id, fired.getIntExtra("KEY_USER_ID", -1))
    }
}
