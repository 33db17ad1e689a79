/*
 * Wraps a nullable Int under the camel-case key "displayRank", not snake case.
 */
package com.galrelor.connect.tealium

class ClassDisplayRank(value: Int?) : TealiumDataLayerValue("displayRank", value)
