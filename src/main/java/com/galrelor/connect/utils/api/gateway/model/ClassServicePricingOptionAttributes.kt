/*
 * Describes one pricing option through nullable flags, a session count, start and end dates and a
 * nested price record, and any field may be absent.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ClassServicePricingOptionAttributes(
        val id: String?,
        val name: String?,
        val isPackage: Boolean?,
        val isDynamicallyPriced: Boolean?,
        val isIntroOffer: Boolean?,
        val isPromoted: Boolean?,
        val isDiscounted: Boolean?,
        val sessionCount: Int?,
        val isSingleSession: Boolean?,
        val pricing: ClassServicePricingOptionPriceAttributes?,
        val activationDate: String?,
        val expirationDate: String?
)
