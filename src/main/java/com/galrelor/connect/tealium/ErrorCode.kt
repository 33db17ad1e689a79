/*
 * Wraps a nullable Int under the data layer key "error_code".
 */
package com.galrelor.connect.tealium

class ErrorCode(value: Int?) : TealiumDataLayerValue("error_code", value)
