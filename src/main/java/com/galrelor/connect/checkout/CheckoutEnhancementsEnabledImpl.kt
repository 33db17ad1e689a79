/*
 * Connects the checkout module's enhancement toggle to the A/B helper, which it reads again on
 * every invocation.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.galrelor.framework.abvariant.ABHelperUtils

object CheckoutEnhancementsEnabledImpl : CheckoutEnhancementEnabled {
    override fun invoke(): Boolean {
        return ABHelperUtils.checkoutEnhancementEnabled()
    }
}
