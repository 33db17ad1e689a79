/*
 * Wraps a nullable String under the data layer key "class_time".
 */
package com.galrelor.connect.tealium

class ClassTime(value: String?) : TealiumDataLayerValue("class_time", value)
