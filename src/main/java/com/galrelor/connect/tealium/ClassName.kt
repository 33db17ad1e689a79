/*
 * Wraps a nullable String under the data layer key "class_name".
 */
package com.galrelor.connect.tealium

class ClassName(value: String?) : TealiumDataLayerValue("class_name", value)
