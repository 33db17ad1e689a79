/*
 * Request body that getAdPartnerConfiguration in SwamisAPI serializes with toJson; most fields map
 * to snake_case JSON names through SerializedName.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

/**
 * bookingRefJson and inventoryRefJson have no SerializedName, so they are written under their
 * Kotlin names unless the Gson instance applies a naming policy.
 */
data class AdPartnerConfigurationRequest(
    val bookingRefJson: String?,
    val inventoryRefJson: String?,
    @SerializedName("location_ref_json") val locationRefJson: String?,
    @SerializedName("inventory_source") val inventorySource: String?,
    @SerializedName("cart_involved") val cartInvolved: Boolean,
    @SerializedName("service_type") val serviceType: String?,
    @SerializedName("pricing_type") val pricingType: String?,
    @SerializedName("purchase_items") val purchaseItems: List<AdConfigurationRequestPurchaseItem>?
)
