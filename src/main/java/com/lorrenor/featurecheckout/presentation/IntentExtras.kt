package com.lorrenor.featurecheckout.presentation

object IntentExtras {
    /**
     * Extra keys are plain strings, so the writer and the reader must use the same constant.
     */
    const val KEY_EXTRA_SITE_ID = "extra_site_id"
    const val KEY_EXTRA_CANCELLATION_REASON = "extra_cancellation_reason"
    const val KEY_EXTRA_PAYMENT_STATUS = "extra_payment_status_string"

    /**
     * Values stored under KEY_EXTRA_PAYMENT_STATUS; compared as exact strings, so case matters.
     */
    const val KEY_EXTRA_PAYMENT_STATUS_FAILURE = "FAILED"
    const val KEY_EXTRA_PAYMENT_STATUS_CANCELED = "CANCELED"
    const val KEY_EXTRA_PAYMENT_STATUS_TIMED_OUT = "TIMED_OUT"

    /** Whether the checkout should be bypassed. */
    const val KEY_EXTRA_BYPASS_CHECKOUT = "extra_bypass_checkout"

    /** Strategy used to detect authorisation completion. */
    const val KEY_EXTRA_AUTH_COMPLETION_STRATEGY = "extra_auth_completion_strategy"

    /** Strategy value specifying that cart polling should be used. */
    const val VALUE_AUTH_STRATEGY_CART_POLLING = "CartPolling"

    /** Whether Cart Polling is currently in progress. */
    const val KEY_EXTRA_CART_POLLING_IN_PROGRESS = "extra_cart_polling_in_progress"
}
