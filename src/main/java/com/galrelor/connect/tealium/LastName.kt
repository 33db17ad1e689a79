/*
 * Pairs the fixed key "last_name" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class LastName(value: String?) : TealiumDataLayerValue(fieldKey = "last_name", value)
