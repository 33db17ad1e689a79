package com.lorrenor.featurecheckout.presentation

/**
 * Intent actions for cart polling results used by SCA flow.
 */
object CartPollingBroadcast {
    /**
     * These strings are the filter actions, so sender and receiver must use these exact values.
     */
    const val ACTION_CART_SUCCESS = "CART_POLLING_SUCCESS"
    const val ACTION_CART_TIMEOUT = "CART_POLLING_TIMEOUT"
    const val ACTION_CART_ERROR = "CART_POLLING_ERROR"
}
