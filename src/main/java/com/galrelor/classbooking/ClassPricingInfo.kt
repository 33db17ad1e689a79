/*
 * Holds retail and online prices, either of which may be absent.
 */
package com.galrelor.classbooking

import java.math.BigDecimal

data class ClassPricingInfo(val retail: BigDecimal?, val online: BigDecimal?)
