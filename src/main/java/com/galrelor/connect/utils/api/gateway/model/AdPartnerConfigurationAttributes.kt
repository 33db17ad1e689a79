/*
 * Attributes of an ad partner configuration response: the vendor, its configuration and free-form
 * ad attributes read from "ad_attributes"; all may be null.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class AdPartnerConfigurationAttributes(
    var vendor: AdVendorName? = null,
    var configuration: AdPartnerVendorConfiguration? = null,
    @SerializedName("ad_attributes")
    var adAttributes: Map<String, Any>? = null
)
