/*
 * Pairs the fixed key "is_email_verified" with a nullable Boolean for the superclass.
 */
package com.galrelor.connect.tealium

class IsEmailVerified(value: Boolean?) : TealiumDataLayerValue(fieldKey = "is_email_verified", value)
