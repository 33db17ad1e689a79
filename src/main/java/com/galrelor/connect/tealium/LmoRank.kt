/*
 * Sends its nullable Int under the plain key "rank", which differs from the class name.
 */
package com.galrelor.connect.tealium

class LmoRank(value: Int?) : TealiumDataLayerValue(fieldKey = "rank", value)
