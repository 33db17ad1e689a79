/*
 * Wraps a non-null city string under the data-layer key user_city.
 */
package com.galrelor.connect.tealium

class UserCity (value: String): TealiumDataLayerValue("user_city", value)
