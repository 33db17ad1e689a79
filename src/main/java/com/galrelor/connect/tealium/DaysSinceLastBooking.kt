/*
 * Wraps a nullable Int under the data layer key "days_since_last_booking".
 */
package com.galrelor.connect.tealium

class DaysSinceLastBooking(value: Int?) : TealiumDataLayerValue("days_since_last_booking", value)
