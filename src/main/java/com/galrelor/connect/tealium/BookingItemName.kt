/*
 * Wraps a nullable String under the data layer key "booking_item_name".
 */
package com.galrelor.connect.tealium

class BookingItemName(value: String?) : TealiumDataLayerValue("booking_item_name", value)
