/*
 * Immutable record of one marketplace subscription; only id and userId must be supplied, and every
 * other field defaults to null.
 */
package com.galrelor.connect.utils.api.gateway.model

import java.math.BigDecimal
import java.util.Date

/**
 * As a data class, its equals, hashCode, toString and copy cover all fourteen constructor fields.
 */
data class MarketplaceSubscriptionAttributes(
    val id: String,
    val userId: Int,
    val userBillingInfoId: Int? = null,
    val nextPaymentDateUtc: Date? = null,
    val trialMembershipProductId: String? = null,
    val membershipProductId: String? = null,
    val activationDateUtc: Date? = null,
    val cancellationDateUtc: Date? = null,
    val cancellationReason: String? = null,
    val state: String? = null,
    val currencyCode: String? = null,
    val createdDateTimeUtc: Date? = null,
    val consumerUserAgreementAcceptanceId: Int? = null,
    val price: BigDecimal? = null
)
