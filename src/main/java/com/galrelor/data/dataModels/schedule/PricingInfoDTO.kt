/*
 * Holds two optional BigDecimal amounts, retail and online; either may be null.
 */
package com.galrelor.data.dataModels.schedule

import java.math.BigDecimal

data class PricingInfoDTO(
    val retail: BigDecimal?,
    val online: BigDecimal?
)
