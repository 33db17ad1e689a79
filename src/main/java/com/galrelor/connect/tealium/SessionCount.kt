/*
 * Wraps a nullable Int session count under the key "session_count".
 */
package com.galrelor.connect.tealium

class SessionCount(value: Int?): TealiumDataLayerValue("session_count", value)
