package com.galrelor.connect.utils.api.gateway.model

/**
 * role is "Primary" for the main staff member of a booking.
 */
class UserBookingStaff {
    var id: Int? = null
    var name: String? = null
    var role: String? = null
    var imageUrl: String? = null
}
