package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.buildLocationRefById
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar
import java.util.TimeZone

@RunWith(ConnectTestRunner::class)
class AppointmentBookingViewModelTest {

    /** A time at the spa (Still Water Spa, America/Los_Angeles), [days] from now at [hour]:00 wall-clock time. */
    private fun spaTime(days: Int, hour: Int): Calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles")).apply {
        add(Calendar.DAY_OF_YEAR, days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    private fun bookingModel(start: Calendar) = AppointmentBookingViewModel().apply {
        init(buildLocationRefById(9003), """{"mb_appointment_type_id":602,"mb_site_id":5003,"inventory_source":"MB"}""", start, 50,
            """{"mb_staff_id":31,"mb_site_id":5003,"inventory_source":"MB"}""", null)
        idleUntil { !appointmentBookingDataState.value.isLoading }
    }

    /** Booking the chosen facial slot (legacy booking POST) confirms it, and the booked visit is then read back from the user's bookings. */
    @Test
    fun bookingAnAppointmentConfirmsAndShowsTheVisit() {
        signIn()
        val start = spaTime(9, 13)
        val viewModel = bookingModel(start)
        assertEquals("Signature Facial", viewModel.appointmentBookingDataState.value.appointmentBookingData.appointmentType?.name)

        viewModel.bookAppointment()
        idleUntil { viewModel.appointmentVisitState.value.visit != null || viewModel.appointmentVisitState.value.errorMessage != null }
        assertTrue(viewModel.bookingStatusState.value.succeeded)
        val visit = viewModel.appointmentVisitState.value.visit!!
        assertEquals(viewModel.bookedAppointmentId, visit.siteVisitId?.toString())
        assertEquals("Signature Facial", visit.name)

        // The same staff member at the same time again: the booking fails and says so.
        val again = bookingModel(spaTime(9, 13))
        again.bookAppointment()
        idleUntil { again.bookingStatusState.value.error != null || again.bookingStatusState.value.succeeded }
        assertNull(again.bookedAppointmentId)
        assertTrue(again.bookingStatusState.value.error!!.isNotBlank())
    }
}
