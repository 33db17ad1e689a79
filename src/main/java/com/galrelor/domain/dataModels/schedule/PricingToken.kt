/*
 * Immutable pricing quote for one class time, with amount, drop-in price and surge flag.
 */
package com.galrelor.domain.dataModels.schedule

data class PricingToken(
    val token: String,
    val amount: Double,
    val ttl: String,
    val classTimeId: Long,
    val dropInPrice: Double,
    val lorrenorId: String,
    val surge: Boolean,
    val active: Boolean
)
