/*
 * Reports whether the new quick-book dialog messaging is on by asking the A/B helper each time it
 * is invoked.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.NewQuickBookDialogMessagingEnabled
import com.galrelor.framework.abvariant.ABHelperUtils

object NewQuickBookDialogMessagingEnabledImpl : NewQuickBookDialogMessagingEnabled {
    override fun invoke(): Boolean = ABHelperUtils.enableNewQuickBookDialogMessaging()
}
