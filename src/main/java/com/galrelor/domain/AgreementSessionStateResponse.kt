package com.galrelor.domain

/**
 * The stored agreement session state the server returns.
 */
data class AgreementSessionStateResponse(
    val Id: Long = 0,
    val ConsumerAgreementVersionId: Long = 0,
    val AgreementHash: String? = null,
    val UserAgreementState: ConsumerUserAgreementState? = null
)
