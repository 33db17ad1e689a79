/*
 * Answers the checkout feature's split-payment query by reading the
 * APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT feature flag each time isEnabled is called.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.galrelor.framework.abvariant.FeatureFlag

class ApmGiftCardSplitPaymentSupportImpl : ApmGiftCardSplitPaymentSupport {
    override fun isEnabled(): Boolean {
        return FeatureFlag.APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT.isFeatureEnabled()
    }
}
