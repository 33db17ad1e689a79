package com.galrelor.connect.profile.dashboard

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources

import androidx.core.app.NotificationManagerCompat

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.common.utilities.IntentUtil
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * This class is used to manage "ActivityDashboardNotification", the notification that prompts
 * user to revisit their activity dashboard.
 * A repeating daily alarm fires a broadcast (ActivityNotificationAlarmReceiver), which checks the
 * user's settings and visit history and then either shows the notification through this class or
 * schedules a one-off alarm for a later time.
 * Tapping the notification directs the user to the activity dashboard.
 */
object ActivityNotification {

    /**
     * The daily alarm time is 20:30 on the device's local clock.
     */
    private const val ALARM_HOUR_OF_DAY = 20
    private const val ALARM_MINUTE = 30
    private const val ACTIVITY_NOTIFICATION_ID: Int = 12398
    /**
     * The repeating and one-off alarms use different request codes, so they are separate
     * PendingIntents. Scheduling one never replaces the other.
     */
    private const val ACTIVITY_ALARM_REPEATING_ID: Int = 12399
    private const val ACTIVITY_ALARM_ONEOFF_ID: Int = 12400

    /**
     * This is the function we call to show the activity notification
     * to the user.  It will handle showing it in the tray.
     *
     * @param context runtime context for building the notification
     */
    @JvmStatic
    fun showActivityNotification(context: Context) {
        // build intent for app
        val intent = Intent(context, TourActivity::class.java).apply {
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
            // brings back an existing TourActivity and removes the activities above it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            // The following extra flag will notify the TOUR Activity to show the Activity Dashboard
            putExtra("KEY_BUNDLE_SHOW_ACTIVITY_DASHBOARD", true)
        }
        // FLAG_IMMUTABLE is mandatory when targeting Android 12 or later. The notification ID
        // doubles as the request code.
        val pendingIntent = PendingIntent.getActivity(context, ACTIVITY_NOTIFICATION_ID, intent,
          PendingIntent.FLAG_IMMUTABLE)

        val resources: Resources = context.resources
        val notification = AlarmUtils.constructNotification(
                "channel_id_activity",
                resources.getString(R.string.activity_notification_title),
                resources.getString(R.string.activity_notification_message),
                pendingIntent, null, null, null, null, null, null)
        val nm = NotificationManagerCompat.from(context)
        // Cancelling first makes the notification post anew instead of silently updating an entry
        // already in the tray.
        nm.cancel(ACTIVITY_NOTIFICATION_ID)
        nm.notify(ACTIVITY_NOTIFICATION_ID, notification)
        AnalyticsUtils.logEvent("User received notification",
                                "Notification type",
                                "Activity")
        AnalyticsUtils.logEvent("(Activity) | Activity Notification shown")
        SharedPreferencesUtils.setActivityNotificationShownPreferences()
    }

    /**
     * Utility to setup a notification broadcast that will repeat daily at default time
     */
    @JvmStatic
    fun setupRepeatingNotification(context: Context) {
        val repeatInterval = TimeUnit.DAYS.toMillis(1)
        // Seconds and milliseconds are kept from the current time. Examples: at 20:29 the first
        // alarm is today at 20:30; at 20:30 or 21:00 it is tomorrow at 20:30.
        val startTime = Calendar.getInstance()
        // if the alarm/checkin alarm is now after default alarm time set alarm for next day
        if (startTime[Calendar.HOUR_OF_DAY] > ALARM_HOUR_OF_DAY
                || (startTime[Calendar.HOUR_OF_DAY] == ALARM_HOUR_OF_DAY && startTime[Calendar.MINUTE] >= ALARM_MINUTE))
            // A lenient Calendar rolls day 366 or 367 into the next year.
            startTime[Calendar.DAY_OF_YEAR] = startTime[Calendar.DAY_OF_YEAR] + 1
        startTime[Calendar.HOUR_OF_DAY] = ALARM_HOUR_OF_DAY
        startTime[Calendar.MINUTE] = ALARM_MINUTE
        // setup alarm
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val updateServiceIntent = Intent(context, ActivityNotificationAlarmReceiver::class.java)
        // The same request code and intent match any earlier PendingIntent. Calling this again
        // replaces the earlier alarm rather than adding another one.
        val pendingUpdateIntent = PendingIntent.getBroadcast(context, ACTIVITY_ALARM_REPEATING_ID, updateServiceIntent, IntentUtil.getFlagUpdateCurrent())
        pendingUpdateIntent?.let {
            // RTC does not wake the device. On API 19 and later setRepeating is inexact, so the
            // alarm may fire late.
            am.setRepeating(AlarmManager.RTC, startTime.timeInMillis, repeatInterval, it)
            MBLog.d(ActivityNotificationAlarmReceiver.TAG,
                    "Set repeating activity alarm")
        } ?: run {
            MBLog.d(ActivityNotificationAlarmReceiver.TAG,
                    "Couldn't set alarm, intent is null")
        }
    }

    /**
     * Utility to setup a one off notification
     *
     * @param timeInMillis time in milliseconds at which the alarm should run
     */
    @JvmStatic
    fun scheduleIndividualNotification(context: Context, timeInMillis: Long) {
        // setup alarm
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val updateServiceIntent = Intent(context, ActivityNotificationAlarmReceiver::class.java)
        // A new one-off alarm replaces any pending one-off alarm.
        val pendingUpdateIntent = PendingIntent.getBroadcast(context, ACTIVITY_ALARM_ONEOFF_ID, updateServiceIntent, IntentUtil.getFlagUpdateCurrent())
        pendingUpdateIntent?.let {
            // This alarm is inexact on API 19 and later. When it fires, onReceive runs the full
            // checks again.
            am.set(AlarmManager.RTC, timeInMillis, it)
            MBLog.d(ActivityNotificationAlarmReceiver.TAG,
                    "Set individual activity alarm at $timeInMillis")
        } ?: run {
            MBLog.d(ActivityNotificationAlarmReceiver.TAG,
                    "Couldn't set individual alarm for $timeInMillis, intent is null")
        }
    }
}
