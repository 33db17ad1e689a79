/*
 * Tests how a booking's cancellation status is reported, both in the cancel dialog and in
 * VisitCancellationViewModel. Each test signs in and books an appointment, then finds that booking
 * in the freshly loaded schedule. statusOf runs a status query on a new view model and waits for
 * its value.
 */
package com.galrelor.connect.profile.schedule.cancellation

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.R
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.VisitCancelStatus
import com.galrelor.domain.connv1.Visit
import com.google.gson.JsonPrimitive
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class VisitCancellationViewModelTest {

    @Test
    fun cancelDialogOffersAFreeCancellationForAnEarlyBooking() {
        signIn()
        // A start three days ahead, on a whole minute plus 7 minutes, which the test expects to
        // get the plain cancel message.
        val id = bookAppointment(Instant.now().plus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 7))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ScheduleItemCancellationDialog.newInstance(visitOf(id))
        dialog.show(activity.supportFragmentManager, "cancel")
        val message = { dialog.view?.findViewById<TextView>(R.id.dialog_material_message)?.text?.toString() }
        // A message alone is not enough, because the loading container must also be hidden before
        // the text is final.
        idleUntil { message() != null && dialog.view?.findViewById<View>(R.id.dialog_material_loading_container)?.visibility != View.VISIBLE }
        assertEquals(activity.getString(R.string.cancel_dialog_message), message())
    }

    @Test
    fun lateBookingIsLateCancellableAndAGoneOneNotCancellable() {
        signIn()
        val id = bookAppointment(Instant.now().plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES).plusSeconds(60L * 11))
        val visit = visitOf(id)
        assertEquals(VisitCancelStatus.CANCELLABLE_LATE, statusOf(visit))

        // JsonPrimitive quotes and escapes the reference JSON, so it can sit inside the request
        // body as a string.
        gateway("DELETE", "v1/user/bookings", """{"booking_ref_json":${JsonPrimitive(visit.bookingRefJson)}}""")
        assertEquals(VisitCancelStatus.NON_CANCELLABLE, statusOf(visit))
    }
}

/**
 * A new model each call, so cancelStatus stays null until this query answers.
 */
private fun statusOf(visit: Visit): VisitCancelStatus {
    val model = VisitCancellationViewModel(SwamisAPI.getInstance(), ServiceLocator.locationRepository)
    model.queryVisitCancelStatus(visit)
    idleUntil { model.cancelStatus.value != null }
    return model.cancelStatus.value!!
}

/**
 * The trailing comma keeps id 12 from matching 123; with no match, first throws.
 */
private fun visitOf(bookingId: String): Visit =
    schedule().first { it.bookingRefJson!!.contains("\"mb_site_visit_id\":$bookingId,") }

private fun schedule(): List<Visit> {
    var result: List<Visit>? = null
    // forceRefresh makes a visit booked moments ago appear, and errors are rethrown into the test.
    ServiceLocator.userRepository.getUserSchedule(callback = { result = it.first }, onError = { throw it }, forceRefresh = true)
    idleUntil { result != null }
    return result!!
}
