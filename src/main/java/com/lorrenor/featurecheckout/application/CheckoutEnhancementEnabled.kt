/*
 * Declares a no-argument Boolean check that callers invoke like a function.
 */
package com.lorrenor.featurecheckout.application

interface CheckoutEnhancementEnabled {
    operator fun invoke(): Boolean
}
