/*
 * Wraps a nullable Boolean under the data layer key "flex_eligible".
 */
package com.galrelor.connect.tealium

class FlexEligible(value: Boolean?) : TealiumDataLayerValue("flex_eligible", value)
