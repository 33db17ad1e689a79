/*
 * Cancellation policy settings for Gson, each property bound to its JSON key by @SerializedName
 * and left null when the key is absent.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class CancellationPolicyAttributes (
    @SerializedName("mbServiceCategoryId")
    var serviceCategoryId: Int? = null,
    @SerializedName("cancelOffset")
    var cancelOffset: Int? = null,
    @SerializedName("lateCancelFeeType")
    var lateCancelFeeType: String? = null,
    @SerializedName("lateCancelCharges")
    var lateCancelCharges: Double? = null,
    @SerializedName("noShowFeeType")
    var noShowFeeType: String? = null,
    @SerializedName("noShowCharges")
    var noShowCharges: Double? = null,
    @SerializedName("cancelConsumerMode")
    var cancelConsumerMode: Boolean? = null
)
