/*
 * Mutable attributes for a cancellable-schedule result, with every field nullable and defaulting
 * to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class ScheduleCancellableAttributes (
        var id: String? = null,
        var status: Int? = null,
        var dynamicallyPricedBooking: Boolean? = null,
        var message: String? = null
)
