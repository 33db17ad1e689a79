/*
 * User-held pass as a PaymentOptions subtype; every field may be null.
 */
package com.galrelor.pricingoption

data class UserPass(
    val name: String?,
    val id: Int?,
    val passRemaining: Int?,
    val subscriberId: Int?,
    val membershipId: String?,
    val pricingOptionId: Int?,
) : PaymentOptions()
