/*
 * Wraps a nullable String under the data layer key "auto_suggest_type".
 */
package com.galrelor.connect.tealium

class AutoSuggestType(value: String?) : TealiumDataLayerValue("auto_suggest_type", value)
