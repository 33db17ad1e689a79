/*
 * Holds one class time's attributes as mutable properties. Every property is nullable and defaults
 * to null, so a field the source omits stays null instead of failing. Start, end, blackout and
 * cutoff times are kept as unparsed strings for callers to convert.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingToken
import com.galrelor.domain.dataModels.PricingReference

class ClassTimeAttributes {
    var displayName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var category: String? = null
    var subCategory: String? = null
    var secondaryCategories: Array<String>? = null
    var difficulties: Array<String>? = null
    var duration: Int? = null
    var free: Boolean? = null
    var inventoryRefJson: String? = null
    var inventorySource: String? = null
    var pricingToken: DynamicPricingToken? = null
    var purchaseOptions: Array<PricingReference>? = null
    var openings: Int? = null
    /**
     * Typed Int rather than Boolean like free, so callers must test this flag and dynamicPriceable
     * as numbers.
     */
    var waitlistable: Int? = null
    var dynamicPriceable: Int? = null
    var dropInPrice: Number? = null
    var blackoutStartTime: String? = null
    var cutoffAt: String? = null
    var bookableAfter: String? = null
    var blackoutWindow: Int? = null
    var cmMembershipBookable: Boolean? = null
}
