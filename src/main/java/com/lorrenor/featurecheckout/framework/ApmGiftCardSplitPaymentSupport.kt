/*
 * Exposes one flag telling whether APM gift-card split payment is enabled.
 */
package com.lorrenor.featurecheckout.framework

interface ApmGiftCardSplitPaymentSupport {
    fun isEnabled(): Boolean
}
