/*
 * Holds what the booked-appointment confirmation screen shows, plus the callbacks for its close,
 * add-to-calendar and share actions. The companion default fills every field with fixed sample
 * booking details and empty lambdas, leaves text null and sets both flags to false.
 */
package com.galrelor.ui.screen.appointment.model

import com.galrelor.ui.R
import com.galrelor.ui.screen.booking.model.AppointmentBookingDetails

data class AppointmentRequestConfirmationState(
    val iconResourceId: Int,
    val title: String,
    val text: String? = null,
    val appointmentData: AppointmentBookingDetails,
    val visitFound: Boolean = false,
    val calendarSyncingEnabled: Boolean = false,
    var onCloseClick: () -> Unit,
    val onAddToCalendarClick: () -> Unit,
    val onShareClick: () -> Unit,
) {
        companion object {
            val default = AppointmentRequestConfirmationState(
                iconResourceId = R.drawable.appointment_booked_icon,
                title = "Your appointment is booked!",
                text = null,
                appointmentData = AppointmentBookingDetails(
                    "Organic Bronze Bar",
                    "Skin Quench",
                    "Any Staff",
                    "Tuesday, May 7",
                    "12:15",
                    "1:15 pm",
                ),
                visitFound = false,
                calendarSyncingEnabled = false,
                onCloseClick = {},
                onAddToCalendarClick = {},
                onShareClick = {},
            )
        }

}
