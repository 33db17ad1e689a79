/*
 * Mutable booking entry: start and end times, references and notes held as strings, plus an
 * OrderStatus; all default to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class OrderBookingItem(
    var startTime: String? = null,
    var endTime: String? = null,
    var inventoryItemRefJson: String? = null,
    var staffRefJson: String? = null,
    var notes: String? = null,
    var bookingConfiguration: String? = null,
    var status: OrderStatus? = null
)
