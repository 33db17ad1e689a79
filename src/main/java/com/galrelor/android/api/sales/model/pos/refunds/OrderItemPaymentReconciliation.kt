/*
 * Pairs two BigDecimal reconciliation amounts; as a plain class, equality is by identity.
 */
package com.galrelor.android.api.sales.model.pos.refunds

import java.math.BigDecimal

class OrderItemPaymentReconciliation(
    val ReconciledForAmount: BigDecimal,
    val ReconciledWithAmount: BigDecimal
)
