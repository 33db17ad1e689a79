/*
 * Wraps a nullable String under the data layer key "booking_item_type".
 */
package com.galrelor.connect.tealium

class BookingItemType(value: String?) : TealiumDataLayerValue("booking_item_type", value)
