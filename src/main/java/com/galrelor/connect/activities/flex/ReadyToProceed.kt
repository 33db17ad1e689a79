/*
 * Readiness states that CreditRequestViewModel posts for the credit request form.
 */
package com.galrelor.connect.activities.flex

enum class ReadyToProceed {
    READY,
    NOT_READY,
    NOT_READY_DETAILS
}
