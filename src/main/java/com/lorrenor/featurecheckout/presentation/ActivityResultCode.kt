package com.lorrenor.featurecheckout.presentation

/**
 * Holds the result codes this feature hands back to the Activity that started it.
 */
object ActivityResultCode {
    /**
     * Result code returned to the requesting Activity when a checkout pre-requisite fails.
     */
    const val KEY_PREREQUISIITE_RESULT = 22
}
