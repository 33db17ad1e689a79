/*
 * Holds a tax amount and tax reference number for one order item payment.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

class OrderItemPaymentTax(
    val OrderItemPaymentId: Long,
    val TaxNumberReference: Int,
    val Amount: BigDecimal
)
