/*
 * Wraps a nullable Boolean under the data layer key "free".
 */
package com.galrelor.connect.tealium

class Free(value: Boolean?) : TealiumDataLayerValue("free", value)
