/*
 * Wraps a nullable String under the data layer key "duration_type".
 */
package com.galrelor.connect.tealium

class DurationType(value: String?) : TealiumDataLayerValue("duration_type", value)
