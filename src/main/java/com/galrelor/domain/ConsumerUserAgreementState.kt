/*
 * Parses an agreement state by its exact constant name; a null or unmatched value throws inside
 * the try and falls back to Shown.
 */
package com.galrelor.domain

enum class ConsumerUserAgreementState {
    Shown, Skipped, Accepted, Declined;

    companion object {
        @JvmStatic
        fun fromString(value: String?): ConsumerUserAgreementState {
            return try {
                ConsumerUserAgreementState.valueOf(value!!)
            } catch (e: Exception) {
                Shown
            }
        }
    }
}
