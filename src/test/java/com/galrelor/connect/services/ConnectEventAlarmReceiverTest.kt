/*
 * This test checks that the connect events queued in MbCacheService are uploaded and removed when
 * the alarm set up by AnalyticsUtils.runConnectEventLogger fires. It queues two events and starts
 * the logger. It then finds the logger's alarm in the shadow AlarmManager by its target receiver,
 * checks that it is a wake-up alarm, sends its PendingIntent and waits for the queue to drain.
 */
package com.galrelor.connect.services

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.ConnectEventName
import com.galrelor.domain.apiModels.ConnectEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class ConnectEventAlarmReceiverTest {

    @Test
    fun theLoggerAlarmUploadsTheQueuedEventsAndEmptiesTheQueue() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val cache = MbCacheService.get()
        cache.addConnectEvent(ConnectEvent(9001, ConnectEventName.TAP_CALL))
        cache.addConnectEvent(ConnectEvent(9002, ConnectEventName.TAP_DIRECTIONS))

        AnalyticsUtils.runConnectEventLogger()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The logger alarm is matched by the explicit component it targets. last takes the final
        // match when more than one is scheduled.
        val alarm = alarms.scheduledAlarms.last { shadowOf(it.operation).savedIntent.component?.className == ConnectEventAlarmReceiver::class.java.name }
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)

        alarm.operation!!.send()
        // The test first waits for these two ids to leave the queue. It then requires the whole
        // queue to be empty, so the upload must take every queued event and not just these.
        idleUntil { cache.allConnectEvents.none { it.MasterLocID == 9001 || it.MasterLocID == 9002 } }
        assertTrue(cache.allConnectEvents.isEmpty())
    }
}
