/*
 * Covers the three payment-note cases: no service fee, one fee with its description, or several
 * fees.
 */
package com.lorrenor.featurecheckout.presentation.uistate

sealed class ContractUiPaymentNoteType {
    object None : ContractUiPaymentNoteType()
    data class SingleServiceFee(val serviceFee: String?) : ContractUiPaymentNoteType()
    data object MultipleServiceFee : ContractUiPaymentNoteType()
}
