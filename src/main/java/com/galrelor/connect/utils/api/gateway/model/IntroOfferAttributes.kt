/*
 * Mutable attribute holder for an intro offer, combining pricing, metadata and descriptive text;
 * every property is nullable and defaults to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class IntroOfferAttributes {
    var name: String? = null
    var description: String? = null
    var slug: String? = null
    var pricing: PricingAttributes? = null
    var id: String? = null
    var notes: String? = null
    var metadata: IntroOfferPricingMetadata? = null
    var inventorySource: String? = null
    var passInventoryRefJson: String? = null
    /**
     * These Boolean? flags are null when unset, which differs from false, so callers must treat
     * null as a third case, for example by testing == true.
     */
    var isPackage: Boolean? = null
    var isIntroOffer: Boolean? = null
    var isSingleSession: Boolean? = null
    var isUserQualified: Boolean? = null
    var isDynamicallyPriced: Boolean? = null
}
