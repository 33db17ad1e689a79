/*
 * Describes one payment or pass option: constructor fields come from the JSON response, and body
 * fields are mutable extras.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/**
 * The JSON key Id fills passOptionId, not a property named id.
 */
data class PaymentOption(@SerializedName("SubscriberId") val subscriberId: Int? = null,
                         @SerializedName("Id") val passOptionId: Int? = null,
                         @SerializedName("Name") val name: String? = null,
                         @SerializedName("PassesRemaining") val passesRemaining: Int? = null,
                         @SerializedName("PricingOptionId") val pricingOptionId: Int? = null) {
    var membershipPassId: String? = null
    var remainingCount: Int? = null
    var totalCount: Int? = null
}
