/*
 * Wraps a nullable Int under key "rank"; SearchData accepts it.
 */
package com.galrelor.connect.tealium

class Rank(value: Int?): TealiumDataLayerValue("rank", value)
