/*
 * Wraps a nullable Boolean flag under the data layer key "promoted".
 */
package com.galrelor.connect.tealium

class Promoted(value: Boolean?) : TealiumDataLayerValue("promoted", value)
