package com.lorrenor.featurecheckout.presentation

/**
 * Centralized keys and constants used when leaving breadcrumbs for SCA flows.
 */
object SCABreadcrumb {
    // Keys
    const val KEY_STATUS = "status"
    /**
     * Breadcrumb data keys, each paired with a value such as a status, action or id.
     */
    const val KEY_ACTION = "action"
    const val KEY_CART_ID = "cart_id"
    const val KEY_STUDIO_ID = "studio_id"
    const val KEY_PURCHASE_ITEM_TYPE = "purchase_item_type"

    // Actions
    const val ACTION_SCA_CHALLENGE = "sca-challenge"

    // Statuses
    const val STATUS_STARTED = "started"
    /**
     * These statuses follow one SCA challenge from start to completion or cancellation.
     */
    const val STATUS_COMPLETED = "completed"
    const val STATUS_CANCELED = "canceled"

    // Messages
    const val MESSAGE_CHECKOUT_TIMEOUT = "SCA Checkout timeout"
    const val MESSAGE_CHECKOUT_FAILURE = "SCA Checkout failure"
}
