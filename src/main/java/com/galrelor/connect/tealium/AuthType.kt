/*
 * Wraps a nullable String under the data layer key "auth_type".
 */
package com.galrelor.connect.tealium

class AuthType(value: String?) : TealiumDataLayerValue("auth_type", value)
