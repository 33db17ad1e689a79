/*
 * Request body for ad partner configuration, made of nullable reference JSON strings plus
 * inventory source and service type; three of its fields fix their snake_case keys through
 * SerializedName.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class AdPartnerConfigurationRequestForUpcoming(
    val bookingRefJson: String?,
    val inventoryRefJson: String?,
    @SerializedName("location_ref_json")
    val locationRefJson: String?,
    @SerializedName("inventory_source")
    val inventorySource: String?,
    @SerializedName("service_type")
    val serviceType: String?
) {}
