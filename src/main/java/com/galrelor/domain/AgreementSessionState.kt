package com.galrelor.domain

/**
 * The user's answer to a consumer agreement version, posted when the terms dialog closes.
 */
data class AgreementSessionState(
    val ConsumerAgreementVersionId: Long = 0,
    val AgreementHash: String? = null,
    val UserAgreementState: ConsumerUserAgreementState = ConsumerUserAgreementState.Shown
)
