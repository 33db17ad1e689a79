/*
 * Wraps a nullable String under the data layer key "class_algorithm".
 */
package com.galrelor.connect.tealium

class ClassAlgorithm(value: String?) : TealiumDataLayerValue("class_algorithm", value)
