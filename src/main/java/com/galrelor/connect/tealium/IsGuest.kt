/*
 * Pairs the fixed key "is_guest" with a nullable Boolean for the superclass.
 */
package com.galrelor.connect.tealium

class IsGuest(value: Boolean?) : TealiumDataLayerValue(fieldKey = "is_guest", value)
