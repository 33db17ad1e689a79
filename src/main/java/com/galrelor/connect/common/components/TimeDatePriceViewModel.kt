package com.galrelor.connect.common.components

import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Used by the TimeDatePriceRow view
 */
class TimeDatePriceViewModel(
    val start: Date,
    val end: Date,
    val price: BigDecimal?,
    val oldPrice: BigDecimal? = null,
    val locale: Locale = Locale.US,
    val isFreeEnrollment: Boolean,
    val timeZone: TimeZone? = null,
)
