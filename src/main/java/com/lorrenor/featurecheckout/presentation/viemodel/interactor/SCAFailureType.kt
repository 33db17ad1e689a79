package com.lorrenor.featurecheckout.presentation.viemodel.interactor

/**
 * Represents different types of SCA failures.
 */
sealed class SCAFailureType {
    /**
     * Represents a general failure scenario in the Strong Customer Authentication (SCA) process.
     * This serves as a fallback or catch-all for failures that are not a timeout.
     */
    data object Failure : SCAFailureType()

    /**
     * Represents a failure scenario specific to a timeout during the SCA process.
     * This indicates that the operation did not complete within the expected timeframe and
     * the payment is in timeout state.
     */
    data object Timeout : SCAFailureType()
}
