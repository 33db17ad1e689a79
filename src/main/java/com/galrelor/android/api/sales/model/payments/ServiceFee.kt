/*
 * Immutable service fee entry with key, descriptions, amount and taxes, each nullable.
 */
package com.galrelor.android.api.sales.model.payments

import java.math.BigDecimal

class ServiceFee(
        val Key: String?,
        val Description: String?,
        val ExtendedDescription: String?,
        val Amount: BigDecimal?,
        val Taxes: BigDecimal?
)
