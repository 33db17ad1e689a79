/*
 * Wraps a non-null postal code under the data-layer key user_postal_code.
 */
package com.galrelor.connect.tealium

class UserZip (value: String): TealiumDataLayerValue("user_postal_code", value)
