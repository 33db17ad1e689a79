package com.galrelor.connect.tealium

/**
 * This uses the same three-state Boolean? as the other flag classes here.
 */
class IsGuest(value: Boolean?) : TealiumDataLayerValue(key = "is_guest", value)
