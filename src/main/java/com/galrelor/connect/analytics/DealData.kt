/*
 * Describes a deal for analytics, with none of its thirteen fields given a default, and builds a
 * snake_case metadata map from those fields when it is constructed.
 */
package com.galrelor.connect.analytics

/**
 * A metadata argument replaces the derived map, and copy() reuses the old map unless metadata is
 * passed again, so changed fields would not appear in it; the nullable fields pass through
 * filterNullValues to fit Map<String, Any>.
 */
@Suppress("LongParameterList")
data class DealData(
    val id: String,
    val name: String,
    val programType: String,
    val pricingOptionActivationType: String?,
    val introOfferType: String,
    val sessionCount: Int,
    val durationValue: String?,
    val price: Double?,
    val eligibility: Boolean,
    val subscriberProductId: Int,
    val itemType: String?,
    val durationType: String?,
    val servicePricingOptionType: String?,
    val metadata: Map<String, Any> = mapOf(
        "id" to id,
        "name" to name,
        "program_type" to programType,
        "pricing_option_activation_type" to pricingOptionActivationType,
        "intro_offer_type" to introOfferType,
        "session_count" to sessionCount,
        "duration_value" to durationValue,
        "price" to price,
        "eligibility" to eligibility,
        "subscriber_product_id" to subscriberProductId,
        "item_type" to itemType,
        "duration_type" to durationType,
        "service_pricing_option_type" to servicePricingOptionType
    ).filterNullValues(),
)
