/*
 * Holds the metric keys for checkout type, completion time and load time.
 */
package com.lorrenor.featurecheckout.presentation

object Performance {
    const val KEY_CHECKOUT_TYPE = "CHECKOUT_TYPE"
    const val KEY_CHECKOUT_COMPLETION_TIME = "CHECKOUT_COMPLETION_TIME"
    const val KEY_CHECKOUT_LOAD_TIME = "CHECKOUT_LOAD_TIME"
}
