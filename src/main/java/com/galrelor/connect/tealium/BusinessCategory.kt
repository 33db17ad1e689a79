/*
 * Wraps a nullable String under the data layer key "business_category".
 */
package com.galrelor.connect.tealium

class BusinessCategory(value: String?) : TealiumDataLayerValue("business_category", value)
