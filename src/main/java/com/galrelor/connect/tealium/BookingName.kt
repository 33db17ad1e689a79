/*
 * Wraps a booking name string as a data layer value keyed booking_name.
 */
package com.galrelor.connect.tealium

class BookingName(value: String) :
    TealiumDataLayerValue(dataFieldKey, value) {
    companion object {
        private const val dataFieldKey = "booking_name"
    }
}
