package com.galrelor.connect.profile.dashboard

import android.app.AlarmManager
import android.content.Context
import com.galrelor.connect.activities.TourActivity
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
        val alarm = shadowOf(tour.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == ActivityNotificationAlarmReceiver::class.java.name }

        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.interval)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(20, at[Calendar.HOUR_OF_DAY])
        assertEquals(30, at[Calendar.MINUTE])
        val ahead = alarm.triggerAtTime - System.currentTimeMillis()
        assertTrue("$ahead", ahead > 0 && ahead <= TimeUnit.DAYS.toMillis(1))
    }
}
