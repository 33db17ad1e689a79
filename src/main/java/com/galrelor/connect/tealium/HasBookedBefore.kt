/*
 * Pairs the fixed key "has_booked_before" with a nullable Boolean for the superclass.
 */
package com.galrelor.connect.tealium

class HasBookedBefore(value: Boolean?) : TealiumDataLayerValue(fieldKey = "has_booked_before", value)
