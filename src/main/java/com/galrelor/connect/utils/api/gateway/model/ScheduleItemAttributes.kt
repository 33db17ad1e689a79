/*
 * Describes one schedule item: who, when and where, plus class or appointment details held in
 * separate nested objects.
 */
package com.galrelor.connect.utils.api.gateway.model

/**
 * Date, times and the RefJson fields are kept as unparsed strings, and any field may be null.
 */
class ScheduleItemAttributes(
    val programType: String?,
    val userId: Long?,
    val name: String?,
    val description: String?,
    val siteVisitId: Long?,
    val date: String?,
    val startTime: String?,
    val endTime: String?,
    val location: ScheduleLocation?,
    val staff: ScheduleStaff?,
    val assistants: Array<ScheduleStaff>?,
    val maskStaff: String?,
    val seriesUsed: String?,
    val classVisitDetails: ScheduleClassDetails?,
    val appointmentDetails: ScheduleAppointmentDetails?,
    val inventorySource: String?,
    val inventoryRefJson: String?,
    val courseInventoryRefJson: String?,
    val locationInventoryRefJson: String?,
    val bookingRefJson: String?,
    val appointmentServiceRefJson: String?
)
