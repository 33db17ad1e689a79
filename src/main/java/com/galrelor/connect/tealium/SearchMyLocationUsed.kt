/*
 * Wraps a nullable Boolean, but its key is "used_my_location".
 */
package com.galrelor.connect.tealium

class SearchMyLocationUsed(value: Boolean?) : TealiumDataLayerValue("used_my_location", value)
