package com.galrelor.connect.utils.api.gateway.model

import java.util.Date

/**
 * One bookable start time and the ids of the staff free at it.
 */
class AppointmentAvailability {
    var startTime: Date? = null
    var staffIds: Array<String>? = null
}
