/*
 * Wraps a nullable String under the data layer key "business_name".
 */
package com.galrelor.connect.tealium

class BusinessName(value: String?) : TealiumDataLayerValue("business_name", value)
