/*
 * Immutable value for one contract item, where every field except pricing may be null.
 */
package com.galrelor.contract

import java.math.BigDecimal

data class ContractItem(
        val id: String?,
        val type: String?,
        val name: String?,
        val isDeal: Boolean,
        val isIntroOffer: Boolean,
        val isPromotedInConnect: Boolean,
        val pricing: BigDecimal
)
