/*
 * Wraps a nullable country string under the data-layer key user_country.
 */
package com.galrelor.connect.tealium

class UserCountry (value: String?): TealiumDataLayerValue("user_country", value)
