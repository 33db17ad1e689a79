package com.galrelor.connect.analytics.sca

/**
 * SCA authorization status enum
 */
enum class AuthorizationStatus(val status: String) {
    /**
     * The status string is what gets sent as the "status" metadata value.
     */
    SUCCESS("success"),
    FAILED("failed"),
    CANCELED("canceled"),  // US English spelling
    TIMED_OUT("timed_out")
}
