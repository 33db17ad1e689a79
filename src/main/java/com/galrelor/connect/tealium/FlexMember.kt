/*
 * Wraps a nullable Boolean under the data layer key "flex_member".
 */
package com.galrelor.connect.tealium

class FlexMember(value: Boolean?) : TealiumDataLayerValue("flex_member", value)
