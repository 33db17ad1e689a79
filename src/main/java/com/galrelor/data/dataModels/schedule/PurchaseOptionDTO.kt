package com.galrelor.data.dataModels.schedule

/**
 * Represents pricing information for a client to perform an action of a certain type for a type
 * of product.
 */
data class PurchaseOptionDTO(
    val id: String,
    val name: String,
    val isPackage: Boolean,
    val isDynamicallyPriced: Boolean,
    val isIntroOffer: Boolean,
    val isSingleSession: Boolean,
    val pricing: PricingInfoDTO?
)
