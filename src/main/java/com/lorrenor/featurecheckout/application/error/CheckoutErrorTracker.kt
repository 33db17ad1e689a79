/*
 * Reporting hook for checkout failures; the throwable passed may be null.
 */
package com.lorrenor.featurecheckout.application.error

interface CheckoutErrorTracker {
    fun track(e: Throwable?)
}
