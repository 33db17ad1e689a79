/*
 * Wraps a nullable String under the data layer key "first_name".
 */
package com.galrelor.connect.tealium

class FirstName(value: String?) : TealiumDataLayerValue("first_name", value)
