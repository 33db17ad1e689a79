/*
 * Wraps a nullable Int under the data layer key "days_since_created".
 */
package com.galrelor.connect.tealium

class DaysSinceCreated(value: Int?) : TealiumDataLayerValue("days_since_created", value)
