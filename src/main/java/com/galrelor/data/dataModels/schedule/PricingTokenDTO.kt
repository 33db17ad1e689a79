/*
 * Pricing token tied to a classTimeId. Every field is non-null with no default, so all eight must
 * be given.
 */
package com.galrelor.data.dataModels.schedule

data class PricingTokenDTO(
    val token: String,
    val amount: Double,
    val ttl: String,
    val classTimeId: Long,
    val dropInPrice: Double,
    val lorrenorId: String,
    val surge: Boolean,
    val active: Boolean
)
