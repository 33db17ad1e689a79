package com.galrelor.connect.activities.workflow.booking.model

import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import java.util.Calendar

// Data class to hold extracted intent information
data class AppointmentIntentData(
    val startTime: Calendar,
    val durationMinutes: Int,
    val locationReference: LocationReference?,
    val appointmentServiceRefJson: String?,
    val staffRefJson: String?,
    val displayStaffRefJson: String,
    val locationAppointmentSettingsAttributes: LocationAppointmentSettingsAttributes
)
