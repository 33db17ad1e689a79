/*
 * This test schedules the sync alarm through AlarmUtils.addStravaBackgroundSyncAlarm and reads it
 * back from the shadow AlarmManager. The alarm is found by its exact trigger time, and its
 * PendingIntent's saved intent is checked field by field.
 */
package com.galrelor.connect.services

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The class-end alarm that wakes StravaSyncReceiver carries the class, site and user it reads. */
@RunWith(ConnectTestRunner::class)
class StravaSyncReceiverTest {

    @Test
    fun syncAlarmTargetsTheReceiverWithItsExtras() {
        signIn()
        // The alarm is one hour ahead. The exact millisecond value also serves as the key that
        // singles out this alarm from any others.
        val at = System.currentTimeMillis() + 3_600_000
        AlarmUtils.addStravaBackgroundSyncAlarm(700123L, 5001, at)
        val alarmManager = ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java)
        val alarm = shadowOf(alarmManager).scheduledAlarms.single { it.triggerAtTime == at }
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(StravaSyncReceiver::class.java.name, intent.component!!.className)
        assertEquals(700123L, intent.getLongExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", 0))
        assertEquals(5001, intent.getIntExtra("KEY_SITE_ID", 0))
        // The user id comes from MBAuth, so signIn must run before the alarm is added for the two
        // to match.
        assertEquals(MBAuth.getUser().id, intent.getIntExtra("KEY_USER_ID", 0))
    }
}
