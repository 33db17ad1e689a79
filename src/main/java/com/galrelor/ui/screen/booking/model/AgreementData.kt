/*
 * Pairs an agreement link with the handler called with a clicked URL.
 */
package com.galrelor.ui.screen.booking.model

data class AgreementData(
    val agreementLink: String,
    val onAgreementLinkClick: (url: String) -> Unit,
)
