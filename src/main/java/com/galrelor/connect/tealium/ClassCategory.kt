/*
 * Wraps a nullable String under the data layer key "class_category".
 */
package com.galrelor.connect.tealium

class ClassCategory(value: String?) : TealiumDataLayerValue("class_category", value)
