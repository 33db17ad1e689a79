/*
 * Money breakdown of an order in which every amount and all three service fee lists are nullable,
 * so callers must handle absent values.
 */
package com.galrelor.order

import java.math.BigDecimal

data class OrderTotal(
    val total: BigDecimal?,
    val subtotal: BigDecimal?,
    val discount: BigDecimal?,
    val net: BigDecimal?,
    val tax: BigDecimal?,
    val giftCardAmount: BigDecimal?,
    val serviceFeeList: List<OrderServiceFee>?,
    val serviceFeeListWithTax: List<OrderServiceFee>?,
    val serviceFeeListWithoutTax: List<OrderServiceFee>?
)
