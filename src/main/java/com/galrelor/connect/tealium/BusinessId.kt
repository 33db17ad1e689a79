/*
 * Wraps a nullable String under the data layer key "business_id".
 */
package com.galrelor.connect.tealium

class BusinessId(value: String?) : TealiumDataLayerValue("business_id", value)
