/*
 * Enumerates order states, each keyed by its own constant name, with a lookup from a key back to
 * its state.
 */
package com.galrelor.order

/**
 * Enum representing the possible states of an order
 */
enum class OrderState(
) {
    Creating,
    Created,
    Active,
    Abandoned,
    Locked,
    LockedForShipping,
    OrderCreated,
    PaymentAuthenticationRequired,
    PaymentAuthenticationFailed,
    OrderProcessingFailed,
    Finalized,
    ;

    val key: String
        get() = name

    companion object{
        /**
         * Case-sensitive linear search that returns null for an unknown key, so "active" finds
         * nothing while "Active" matches.
         */
        fun fromKey(key: String): OrderState? {
            return entries.find { it.key == key }
        }
    }
}
