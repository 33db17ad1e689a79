/*
 * Wraps a nullable Int under the bare key "rank", without a class prefix.
 */
package com.galrelor.connect.tealium

class ClassRank(value: Int?) : TealiumDataLayerValue("rank", value)
