/*
 * Wraps a nullable String under the data layer key "error_message".
 */
package com.galrelor.connect.tealium

class ErrorMessage(value: String?) : TealiumDataLayerValue("error_message", value)
