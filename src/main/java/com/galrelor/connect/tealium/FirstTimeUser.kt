/*
 * Wraps a nullable String, not a Boolean, under the key "first_time_user".
 */
package com.galrelor.connect.tealium

class FirstTimeUser(value: String?) : TealiumDataLayerValue("first_time_user", value)
