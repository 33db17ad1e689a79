package com.galrelor.connect.utils.api.gateway.model

/**
 * Holds appointment settings for a site location
 * @property appointmentScheduleBookingInterval  This is the minutes value for the regular appointment booking intervals. I.e. 15-minute increments
 * @property userGenderPreferences True if client user may show a preference to be matched with staff of their same gender.
 * @property requireClientPaymentForBookedAppointments Requires Payment for booked Request Appointments
 */
data class LocationAppointmentSettingsAttributes(
    var appointmentScheduleBookingInterval: Int?=null,
    var userGenderPreferences: Boolean?=null,
    var requireClientPaymentForBookedAppointments: Boolean?=null
)
