/*
 * Retail and online prices, either of which may be absent.
 */
package com.galrelor.domain.dataModels

import java.math.BigDecimal

data class PricingInfo(
    val retail: BigDecimal?,
    val online: BigDecimal?
)
