/*
 * Wraps one nullable cancellability status for a user's booking.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserBookingCancellabilityAttributes {
    var status: CancellabilityStatus? = null
}
