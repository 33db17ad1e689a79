/*
 * Wraps a nullable email string under the data-layer key user_email.
 */
package com.galrelor.connect.tealium

class UserEmail (value: String?) : TealiumDataLayerValue("user_email", value)
