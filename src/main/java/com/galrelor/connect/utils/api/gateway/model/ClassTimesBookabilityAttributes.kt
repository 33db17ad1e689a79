/*
 * Holds bookability fields for one class time, keyed by its reference string, all nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassTimesBookabilityAttributes {
    var classTimeRefJson: String? = null
    val numberRegistered: Int? = null
    var bookingStatus: BookingStatus? = null
    var waitlistStatus: String? = null
}
