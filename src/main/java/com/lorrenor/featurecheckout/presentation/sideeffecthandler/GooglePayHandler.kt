package com.lorrenor.featurecheckout.presentation.sideeffecthandler

/**
 * Encapsulates Google Pay availability checks and initiating the payment flow.
 */
interface GooglePayHandler {
    /** Initialise GPay readiness flow. */
    fun initialise()

    /** Whether GPay is currently ready. */
    fun isGpayReady(): Boolean

    /**
     * Starts the GPay payment flow with the given client secret.
     */
    fun startPaymentFlow(clientSecret: String)
}
