package com.galrelor.connect.activities.workflow.viewmodels

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.activities.workflow.booking.model.AppointmentIntentData
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.buildLocationRefById
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

@RunWith(ConnectTestRunner::class)
class AppointmentTimeSlotViewModelTest {

    /** Job 38: the massage's free slots are offered, and choosing the first one gives the booking screen's data: a time on the hour in the spa's zone, the therapist and the length. */
    @Test
    fun offersFreeSlotsAndTheChosenOneLeadsToBooking() {
        signIn()
        val viewModel = AppointmentTimeSlotViewModel(ServiceLocator.locationRepository as LocationDataSource,
            ServiceLocator.appointmentRepository as AppointmentDataSource, SwamisAPI.getInstance() as SwamiApiDataSource)
        viewModel.initialize(buildLocationRefById(9003), """{"mb_appointment_type_id":601,"mb_site_id":5003,"inventory_source":"MB"}""", null)
        idleUntil { viewModel.uiState.value.dates.isNotEmpty() }

        var chosen: AppointmentIntentData? = null
        viewModel.timeSlotSelected(viewModel.uiState.value.dates.min()) { chosen = it }
        idleUntil { chosen != null }
        val slot = chosen!!
        assertEquals("America/Los_Angeles", slot.startTime.timeZone.id)
        assertEquals(0, slot.startTime.get(Calendar.MINUTE))
        assertEquals(60, slot.durationMinutes)
        assertTrue(slot.staffRefJson!!, slot.staffRefJson!!.contains("\"mb_staff_id\":31"))
    }
}
