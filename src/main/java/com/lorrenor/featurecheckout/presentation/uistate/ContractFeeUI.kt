package com.lorrenor.featurecheckout.presentation.uistate

import com.galrelor.order.OrderServiceFee
import java.util.Locale

/**
 * UI representation for fees and totals.
 */
data class ContractFeeUI(
    val subtotal: String? = null,
    val discount: String? = null,
    val total: String? = null,
    val tax: String? = null,
    val locale: Locale = Locale.getDefault(),
    val paymentNote: ContractUiPaymentNoteType = ContractUiPaymentNoteType.None,
    val serviceFeeWithTax: List<OrderServiceFee>? = null,
    val serviceFeeWithoutTax: List<OrderServiceFee>? = null
)
