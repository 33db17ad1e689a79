package com.galrelor.connect.sca

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Strategy for handling post-authorization completion.
 * Determines whether cart polling or checkout completion should be performed.
 */
sealed class AuthCompletionStrategy : Parcelable {
    /**
     * Cart polling strategy.
     */
    @Parcelize
    data object CartPolling : AuthCompletionStrategy()

    /**
     * Complete checkout strategy.
     */
    @Parcelize
    data object CompleteCheckout : AuthCompletionStrategy()

    /**
     * Output must stay equal to what fromString accepts so stored values round-trip.
     */
    fun toStorableValue(): String {
        return when (this) {
            CartPolling -> VALUE_CART_POLLING
            CompleteCheckout -> VALUE_COMPLETE_CHECKOUT
        }
    }

    companion object {
        /**
         * These are the persisted forms, so renaming them stops earlier stored values from being
         * read back.
         */
        private const val VALUE_CART_POLLING = "CartPolling"
        private const val VALUE_COMPLETE_CHECKOUT = "CompleteCheckout"

        /**
         * Converts a string value to a strategy, ignoring surrounding whitespace.
         *
         * @param value The string value to convert
         * @return The corresponding strategy, or null if value is unrecognized
         */
        fun fromString(value: String?): AuthCompletionStrategy? {
            // Matching is case-sensitive after trimming; null, empty or unknown input yields null
            // rather than a default strategy.
            return when (value?.trim()) {
                VALUE_CART_POLLING -> CartPolling
                VALUE_COMPLETE_CHECKOUT -> CompleteCheckout
                else -> null
            }
        }
    }
}
