/*
 * Wraps a nullable String under the data layer key "booking_date".
 */
package com.galrelor.connect.tealium

class BookingDate(value: String?) : TealiumDataLayerValue("booking_date", value)
