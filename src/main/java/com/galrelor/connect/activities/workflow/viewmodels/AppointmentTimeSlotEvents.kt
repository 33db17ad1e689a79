/*
 * Events on the appointment time-slot screen, each bound to a fixed event name; the two objects
 * carry no data, while the classes add the chosen time and staff id or day index.
 */
package com.galrelor.connect.activities.workflow.viewmodels

sealed class AppointmentTimeSlotEvents(val eventName: String) {
    object ScreenPresentedEvent : AppointmentTimeSlotEvents("booking_appointment_calendar_view")
    class TimeSlotSelectedEvent(val timeSelected: String, val appointmentStaffId: String) : AppointmentTimeSlotEvents("booking_appointment_calendar_time_tap")
    class DayPillSelectedEvent(val selectedIndex: Int) : AppointmentTimeSlotEvents("booking_appointment_calendar_date_tap")
    object EmptyStateSelected : AppointmentTimeSlotEvents("booking_appointment_empty_cta_tap")
}
