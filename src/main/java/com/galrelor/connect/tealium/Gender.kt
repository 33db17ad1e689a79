/*
 * Wraps a nullable String under the data layer key "gender".
 */
package com.galrelor.connect.tealium

class Gender(value: String?) : TealiumDataLayerValue("gender", value)
