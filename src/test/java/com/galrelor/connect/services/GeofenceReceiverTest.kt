/*
 * This test drives the arrival path for a booked visit. GeofenceReceiver runs as an IntentService
 * with the visit's class name, start time, visit id and site id. It posts a notification whose
 * single action opens SignInDialogActivity, and that activity signs the visit in. The booking's
 * status code is read from the server before and after, so the test shows the change happened on
 * the server side, not only on screen.
 */
package com.galrelor.connect.services

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.SignInDialogActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.serverBookings
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class GeofenceReceiverTest {

    /**
     * bookingStatus finds the booking with this id in the server's booking list and returns the
     * code of its first status entry. single fails if the id is missing or appears twice.
     */
    private fun bookingStatus(id: String): Int =
        serverBookings().single { it.get("id").asString == id }
            .getAsJsonObject("attributes").getAsJsonArray("status")[0].asJsonObject.get("code").asInt

    /** Arriving at the studio posts the sign-in notification; its sign-in action signs the visit in on the server. */
    @Test
    fun arrivalNotificationSignsTheVisitIn() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The session is booked to start 20 minutes from now, truncated to the minute.
        val visitId = bookAppointment(Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(20, ChronoUnit.MINUTES))
        // Code 5 here and code 7 at the end are the two server states the test tells apart, taken
        // as the server reports them.
        assertEquals(5, bookingStatus(visitId))

        // handleIntent calls onHandleIntent on the test thread, so the notification already exists
        // when the next line reads it.
        Robolectric.buildIntentService(GeofenceReceiver::class.java, Intent()
            .putExtra("KEY_CLASS_NAME", "Personal Training Session").putExtra("KEY_BUNDLE_CLASS_START_TIME", "10:20 AM")
            .putExtra("KEY_VISIT_ID", visitId.toLong()).putExtra("KEY_SITE_ID", 5002)).handleIntent()
        // The notification id is the visit id converted to Int.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(visitId.toInt())
        // single fails unless the notification has exactly one action. That action's PendingIntent
        // must open SignInDialogActivity.
        val signInIntent = shadowOf(notification.actions.single().actionIntent).savedIntent
        assertEquals(SignInDialogActivity::class.java.name, signInIntent.component!!.className)

        val activity = Robolectric.buildActivity(SignInDialogActivity::class.java, signInIntent).setup().get()
        val dialog = activity.supportFragmentManager.fragments.single() as DialogFragment
        // The dialog turning cancelable is taken as the end of the sign-in before its text and the
        // server status are read.
        idleUntil { dialog.isCancelable }
        assertEquals(app.getString(R.string.signed_in_text_dialog), dialog.requireView().findViewById<TextView>(R.id.dialog_sign_into_class_oktext)!!.text.toString())
        assertEquals(7, bookingStatus(visitId))
    }
}
