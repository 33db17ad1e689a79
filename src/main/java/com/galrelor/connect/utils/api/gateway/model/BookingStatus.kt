/*
 * Mutable status holder: an integer code and a title, both nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class BookingStatus {
    var code: Int? = null
    var title: String? = null
}
