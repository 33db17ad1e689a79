package com.galrelor.connect.profile.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.android.volley.VolleyError
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitAPI
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.UserBookingsResponse
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.connect.utils.time.toCalendar
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.endCal

import java.util.Calendar

/**
 * This broadcast filter is called after an alarm triggers(every 24 hours at 8:30pm).
 * It kills the broadcast if the user is not logged in, has no tracker connected or has
 * disabled the notification in the settings.
 * It also handles checking if enough time has passed since the last notification to satisfy
 * the frequency. Then the user's visits are loaded and checked to see when the last one ended
 * in order to decide when a notification should be shown.
 * This broadcast will either show a notification or re-schedule itself to run again at a later time
 * based on user's visits history.
 */
class ActivityNotificationAlarmReceiver : BroadcastReceiver() {

    /**
     * Both alarms deliver the same intent, so the intent is not read and each run is decided from
     * the stored state alone.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        MBLog.d(TAG, "onReceive called")
        val prefs = SharedPreferencesUtils.getUserSpecificSharedPreferences()
        val prefKey = context.getString(R.string.pref_key_activity_dashboard_notification)
        // Both preferences default to true, so the notification stays on unless the user turned it
        // off.
        val dashPref: Boolean = prefs.getBoolean(prefKey, true)
        val notifPref: Boolean = prefs.getBoolean("pref_key_notifications", true)

        val shouldShow = dashPref && notifPref
        // is this user ELIGIBLE by settings to receive this notification
        if (MBAuth.isLoggedIn()
                && (FitBitAPI.hasToken() || GoogleFitAPI.getInstance().isGoogleFitConnected)
                && shouldShow) {
            // is user BEYOND the set frequency to receive this notification
            // frequency will always be in days
            val frequency = 30 to "days"
            // Frequency pair is a value followed by its unit
            MBLog.d(TAG, "Using frequency pair: $frequency")
            // The prefix match accepts both singular and plural units. With the fixed 30-day
            // value, only the day branch is taken.
            if (frequency.second.startsWith("visit")) {
                // getting the number of new bookings since last notification is shown
                val lastNotificationShownByBookingCount = SharedPreferencesUtils.getLastActivityNotificationShownByBookingCount()
                val totalBookingCount = SharedPreferencesUtils.getBookingsCountSinceLastNotification()
                // A notification is allowed once at least frequency.first bookings have been made
                // since the last one was shown. Example: need 3, last 10, total 12, giving 2 < 3,
                // so the run stops.
                if (frequency.first > totalBookingCount - lastNotificationShownByBookingCount) {
                    MBLog.d(TAG, "Killing due to frequency restriction not met: $frequency")
                    return // kill the broadcast
                }
            } else if (frequency.second.startsWith("day")) {
                // getting the last day a notification is shown
                val lastNotificationShownCalendar = SharedPreferencesUtils.getLastShownActivityNotification()
                val cal = Calendar.getInstance()
                cal.timeInMillis = System.currentTimeMillis()
                // With 30 days, a notification last shown 29 days ago stops the run; one shown 30
                // days ago lets it continue.
                if (CalendarUtils.daysBetween(lastNotificationShownCalendar, cal) < frequency.first) {
                    MBLog.d(TAG, "Killing due to frequency restriction not met: $frequency")
                    return // kill the broadcast
                }
            } else {
                MBLog.d(TAG, "Killing due to unknown frequency value: $frequency")
                return // kill the broadcast, we don't know how to parse this value
            }

            // The frequency has been met and this user can be notified, so get the visit history!
            val todayCal = Calendar.getInstance()
            // The search starts at today's midnight so that bookings which already ended today are
            // included.
            CalendarUtils.setToMidnight(todayCal)
            //determine if today has a booking, if so is it before or after current time and show prompt or set alarm at end of booking.
            val tonightCal = Calendar.getInstance()
            // The end of today is the limit for postponing. A visit ending after it causes neither
            // a notification nor an alarm.
            CalendarUtils.setToMaximum(tonightCal)
            // This time is taken before the request, so comparisons use the request time, not the
            // response time.
            val currentCal = Calendar.getInstance()
            // Class bookings from the start of today on are requested.
            SwamisAPI.getInstance().getUserBookings(
                    includeClasses = true,
                    after = todayCal.time.toCalendar(),
                    successListener = { userBookingsResponse: UserBookingsResponse ->
                        val attributes = userBookingsResponse.getAttributes()
                        val visits = attributes?.mapNotNull { it?.toDomainModel() }
                        val classEnd: Visit? = visits?.firstOrNull()
                        val endCal = classEnd?.endCal
                        // is today's visit "endCal" before or after current time..., if after we need to register an alarm immediately after "endCal" else show the ActivityDashboardNotification and be done

                        if (endCal != null) {
                            // An end time exactly equal to currentCal matches neither branch, and
                            // nothing happens.
                            if (currentCal > endCal) {
                                MBLog.d(TAG, "Showing activity notification for class ending at $endCal")
                                ActivityNotification.showActivityNotification(context)
                            } else if (endCal > currentCal && endCal < tonightCal) {
                                MBLog.d(TAG, "Postponing notification for class ending at $endCal")
                                // When the alarm fires at the visit's end, that visit will have
                                // ended and the notification is shown.
                                ActivityNotification.scheduleIndividualNotification(context, endCal.timeInMillis)
                            }
                            MBLog.d(TAG, "Halting notification for class ending at $endCal")
                        } else {
                            MBLog.d(TAG, "No visits found for activity notification")
                        }
                    },
                    errorListener = { error: VolleyError ->
                        MBLog.d(TAG, "Error retrieving visit history")
                    }
            )
        } else {
            // The reason reported is the first failing condition, checked in the same order as the
            // eligibility test.
            MBLog.d(TAG, "Notification killed: " + (
                    if (!MBAuth.isLoggedIn()) "User not logged in"
                    else if (!FitBitAPI.hasToken() && !GoogleFitAPI.getInstance().isGoogleFitConnected) "User has no tracker"
                    else "User disabled notifications"))
        }
    }

    companion object {
        const val TAG = "ActivityNotificationAlarmReceiver"
    }
}
