/*
 * Drives the appointment time-slot flow against the test gateway under Robolectric, in two ways.
 * One test calls AppointmentTimeSlotViewModel directly: it loads slots for an appointment type
 * given as inventory JSON and checks the AppointmentIntentData that its selection callback hands
 * back. The other test walks the screens in order, from service details through
 * AppointmentTimeSlotActivity and ComposableBookingActivity to the confirmation screen. Each test
 * signs in before touching repositories or screens, and uses idleUntil to wait for asynchronous
 * loads.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.AppointmentTypeDetailsActivity
import com.galrelor.connect.activities.workflow.AppointmentTimeSlotActivity
import com.galrelor.connect.activities.workflow.booking.ComposableBookingActivity
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.clickText
import com.galrelor.connect.gateway
import com.galrelor.connect.serverBookings
import com.galrelor.connect.layOut
import com.galrelor.connect.signInWithFlags
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.activities.workflow.booking.model.AppointmentIntentData
import com.galrelor.connect.idleUntil
import com.galrelor.connect.inUtc
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.buildLocationRefById
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

@RunWith(ConnectTestRunner::class)
class AppointmentTimeSlotViewModelTest {

    /** The massage's free slots are offered, and choosing the first one gives the booking screen's data: a time on the hour in the spa's zone, the therapist and the length. */
    @Test
    fun offersFreeSlotsAndTheChosenOneLeadsToBooking() {
        signIn()
        // The view model gets the ServiceLocator's repositories and the shared SwamisAPI instance,
        // so it reads whatever the test gateway serves.
        val viewModel = AppointmentTimeSlotViewModel(ServiceLocator.locationRepository,
            ServiceLocator.appointmentRepository, SwamisAPI.getInstance())
        // The appointment type is identified by the JSON reference alone, with id 601 at site 5003
        // from MB inventory, for location 9003.
        viewModel.initialize(buildLocationRefById(9003), """{"mb_appointment_type_id":601,"mb_site_id":5003,"inventory_source":"MB"}""", null)
        // Dates arrive asynchronously after initialize, so uiState starts with an empty list and
        // is polled until one appears.
        idleUntil { viewModel.uiState.value.dates.isNotEmpty() }

        var chosen: AppointmentIntentData? = null
        // min() takes the earliest offered date. The result comes through the callback rather than
        // as a return value.
        viewModel.timeSlotSelected(viewModel.uiState.value.dates.min()) { chosen = it }
        idleUntil { chosen != null }
        val slot = chosen!!
        assertEquals("America/Los_Angeles", slot.startTime.timeZone.id)
        // A slot starting at, say, 10:30 would read 30 here and fail.
        assertEquals(0, slot.startTime.get(Calendar.MINUTE))
        assertEquals(60, slot.durationMinutes)
        // The JSON itself is the failure message, so a mismatch shows the whole staff reference.
        // The check is a substring match on the serialized key, not a parse.
        assertTrue(slot.staffRefJson!!, slot.staffRefJson!!.contains("\"mb_staff_id\":31"))
    }

    /** The A/B tester's new time picker at the gym, which reserves with a card, hands the slot to the new booking screens; Book reserves it with the stored card at the chosen studio time (the device in another zone), under a policy a day before it, and ends on its confirmation. */
    @Test
    fun aReserveWithCardSlotIsBookedWithTheStoredCard() = inUtc {
        // The account is signed in through signInWithFlags, and Book on the details then leads to
        // the new picker and on to ComposableBookingActivity.
        signInWithFlags("dana.quinn@example.com")
        // the studio's waiver, signed before
        gateway("POST", "v1/liability_releases?filter.inventory_source=MB&filter.inventory_ref_json=%7B%22mb_site_id%22%3A5002%7D")
        // Site 5002 here matches the filter in the waiver POST above, so this appointment type
        // falls under the already signed waiver.
        val intent = AppointmentTypeDetailsActivity.newIntent(ApplicationProvider.getApplicationContext(), buildLocationRefById(9002),
            """{"mb_appointment_type_id":603,"mb_site_id":5002,"inventory_source":"MB"}""")
        val details = Robolectric.buildActivity(AppointmentTypeDetailsActivity::class.java, intent).setup().get()
        val staff = details.findViewById<ViewGroup>(R.id.available_staff_layout)!!
        // Staff rows are added only after the details load, so the first child is not there right
        // after setup().
        idleUntil { staff.childCount > 0 }
        staff.getChildAt(0).findViewById<View>(R.id.appt_quickbook_button)!!.performClick()
        // nextStartedActivityForResult consumes the intent that the quick-book click started, and
        // the picker is built from it.
        val picker = Robolectric.buildActivity(AppointmentTimeSlotActivity::class.java, shadowOf(details).nextStartedActivityForResult.intent).setup().get()
        // Matches visible times such as "9:00am" or "1:00 pm". The optional \W allows one
        // separator before a lower-case am/pm.
        val time = Regex("\\d+:\\d\\d\\W?[ap]m")
        // layOut runs on every poll so that visibleTexts sees measured views once the slots
        // render.
        idleUntil { layOut(picker.window.decorView); visibleTexts(picker.window.decorView).any { time.matches(it) } }
        val chosen = visibleTexts(picker.window.decorView).first { time.matches(it) }
        clickText(picker.window.decorView, chosen)
        lateinit var next: android.content.Intent
        idleUntil { shadowOf(picker).nextStartedActivityForResult?.intent?.also { next = it } != null }
        assertEquals(ComposableBookingActivity::class.java.name, next.component?.className)

        val booking = Robolectric.buildActivity(ComposableBookingActivity::class.java, next).setup().get()
        // A lambda, so each call re-reads the server's bookings.
        val starts = { serverBookings().map { it.getAsJsonObject("attributes").get("startTime").asString } }
        // A snapshot taken before booking, so the new booking is found as the difference
        // afterwards.
        val before = starts()
        idleUntil { layOut(booking.window.decorView); "•••• 4242" in visibleTexts(booking.window.decorView) }
        val policy = visibleTexts(booking.window.decorView).first { it.startsWith("Cancel before") }
        // Retried until clickText finds and clicks Book, which shows only once the booking screen
        // has loaded.
        idleUntil { clickText(booking.window.decorView, "Book") }
        lateinit var confirmation: android.content.Intent
        idleUntil { shadowOf(booking).nextStartedActivityForResult?.intent?.also { confirmation = it } != null }
        // single() fails unless exactly one booking was added. The UTC instant is read in the
        // studio's zone because the device runs in UTC.
        val start = Instant.parse((starts() - before.toSet()).single()).atZone(ZoneId.of("America/Los_Angeles"))
        // Both sides are reduced to one form. For example, "1:00 pm" becomes "100pm", and the
        // formatted "1:00PM" becomes "100PM" and then "100pm".
        assertEquals(chosen.replace(Regex("\\W"), ""), DateTimeFormatter.ofPattern("h:mma", Locale.US).format(start).replace(":", "").lowercase())
        // The pattern has quoted literal text, and hh zero-pads the hour, so a 1 PM start gives
        // "Cancel before 01:00 PM on …".
        val dayBefore = DateTimeFormatter.ofPattern("'Cancel before 'hh:mm a' on 'EEE, MMM dd' to avoid a $35 late cancellation fee.'", Locale.US)
        // startsWith allows any further text after the policy sentence.
        assertTrue(policy, policy.startsWith(dayBefore.format(start.minusDays(1))))
        val screen = Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, confirmation).setup().get()
        idleUntil { visibleTexts(screen.window.decorView).any { "Personal Training Session" in it } }
    }
}
