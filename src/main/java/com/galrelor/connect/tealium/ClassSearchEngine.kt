/*
 * Wraps a nullable String under the data layer key "class_search_engine".
 */
package com.galrelor.connect.tealium

class ClassSearchEngine(value: String?) : TealiumDataLayerValue("class_search_engine", value)
