/*
 * Sealed result whose callers branch exhaustively on Webview or Native, each carrying the same
 * payment details.
 */
package com.lorrenor.featurecheckout.application.payment.usecase

/**
 * The details can be read from the base type without matching the variant.
 */
sealed class GetApmPaymentDetailsResult(open val apmPaymentDetails: ApmPaymentDetails) {
    data class Webview(override val apmPaymentDetails: ApmPaymentDetails) :
        GetApmPaymentDetailsResult(apmPaymentDetails)

    data class Native(override val apmPaymentDetails: ApmPaymentDetails) :
        GetApmPaymentDetailsResult(apmPaymentDetails)
}
