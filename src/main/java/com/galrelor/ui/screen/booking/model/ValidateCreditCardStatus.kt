/*
 * Enumerates the five statuses a card validation result can carry.
 */
package com.galrelor.ui.screen.booking.model

enum class ValidateCreditCardStatus {
    SUCCEEDED,
    FAILED,
    BYPASSED,
    REQUIRES_ACTION,
    UNKNOWN
}
