/*
 * Pairs a UserBookingStatusCode with a title; either may be null.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserBookingStatus {
    var code: UserBookingStatusCode? = null
    var title: String? = null
}
