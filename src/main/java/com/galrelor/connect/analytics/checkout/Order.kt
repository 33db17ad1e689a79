/*
 * Holds a checkout order and flattens it into a snake_case analytics metadata map, converting each
 * BigDecimal amount to Double.
 */
package com.galrelor.connect.analytics.checkout

import java.math.BigDecimal

data class Order(
    val id: Long = -1L,
    val paymentMethod: CheckoutPaymentMethod? = null,
    val currency: String = "",
    val grossValue: BigDecimal = BigDecimal(-1),
    val netValue: BigDecimal = BigDecimal(-1),
    val serviceFeeTotalAmount: BigDecimal = BigDecimal.ZERO,
    val serviceFeeMap: Map<String, Double> = mapOf()
) {
    /**
     * The map is built once at construction and declared in the body, so it stays out of equals
     * and copy's parameters. Defaults appear as id -1 and gross and net -1.0.
     */
    val metadata: Map<String, Any?> = mapOf(
        "id" to id,
        "payment_method" to paymentMethod?.method,
        "currency" to currency,
        "gross_value" to grossValue.toDouble(),
        "net_value" to netValue.toDouble(),
        "service_fee_total_amount" to serviceFeeTotalAmount.toDouble(),
        "service_fee_map" to serviceFeeMap,
    )
}
