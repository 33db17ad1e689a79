/*
 * Holds one membership's pass balance and renewal details; both pass counts are always present.
 */
package com.galrelor.connect.common.repository.dto

import java.math.BigDecimal
import java.util.Date

/**
 * Dates, the recurring charge with its currency code, and the card type and last four may each be
 * null.
 */
data class MembershipInformation(val passesRemaining: Int,
                                 val totalPasses: Int,
                                 val renewalDate: Date?,
                                 val expirationDate: Date?,
                                 val recurringCharge: BigDecimal?,
                                 val recurringCurrencyCode: String?,
                                 val cardType: String?,
                                 val cardLastFour: String?)
