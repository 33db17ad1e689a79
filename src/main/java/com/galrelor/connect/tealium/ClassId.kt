/*
 * Wraps a nullable String under the data layer key "class_id".
 */
package com.galrelor.connect.tealium

class ClassId(value: String?) : TealiumDataLayerValue("class_id", value)
