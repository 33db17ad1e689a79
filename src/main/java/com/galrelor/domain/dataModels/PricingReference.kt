/*
 * Immutable pricing reference with an id, a name, four offer-type flags and optional pricing
 * details.
 */
package com.galrelor.domain.dataModels

data class PricingReference(
    val id: String,
    val name: String,
    val isPackage: Boolean,
    val isDynamicallyPriced: Boolean,
    val isIntroOffer: Boolean,
    val isSingleSession: Boolean,
    val pricing: PricingInfo?
)
