/*
 * Sends its nullable String under the plain key "filter", which differs from the class name.
 */
package com.galrelor.connect.tealium

class LmoFilterName(value: String?) : TealiumDataLayerValue(fieldKey = "filter", value)
