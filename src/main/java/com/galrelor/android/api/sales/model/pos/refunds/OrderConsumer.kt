/*
 * Pairs a numeric client id with a name, nested as the Consumer of OrderForReturn.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class OrderConsumer(
    val ClientId: Long,
    val Name: String
)
