/*
 * Wraps a nullable String under the data layer key "booking_item_id".
 */
package com.galrelor.connect.tealium

class BookingItemId(value: String?) : TealiumDataLayerValue("booking_item_id", value)
