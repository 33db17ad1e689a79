/*
 * Holds an inventory source and a booking reference string, both nullable and null by default.
 */
package com.galrelor.connect.utils.api.gateway.model

class BookingReference(
    var inventory_source: String? = null,
    var booking_ref_json: String? = null
)
