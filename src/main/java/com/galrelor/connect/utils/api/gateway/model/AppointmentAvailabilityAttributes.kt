/*
 * Availability attributes: nullable arrays of available staff and offered start times, null when
 * absent.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentAvailabilityAttributes {
    var availableStaff: Array<AppointmentAvailableStaff>? = null
    var startTimes: Array<AppointmentAvailability>? = null
}
