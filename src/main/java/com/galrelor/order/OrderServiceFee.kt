/*
 * One service fee of an order, kept with its legacy fee record.
 */
package com.galrelor.order

import com.galrelor.android.api.sales.model.payments.ServiceFee
import java.math.BigDecimal

/**
 * Every field except legacy is nullable, so callers must handle missing keys, taxes and amounts.
 */
data class OrderServiceFee(val key: String?,
                           val tax: BigDecimal?,
                           val description: String?,
                           val extendedDescription: String?,
                           val amount: BigDecimal?,
                           val legacy: ServiceFee)
