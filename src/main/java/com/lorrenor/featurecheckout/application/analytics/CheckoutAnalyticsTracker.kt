/*
 * Declares three tracking entry points that share one signature: an event, a checkout type and a
 * CheckoutSessionProperties bundle that supplies per-session values.
 */
package com.lorrenor.featurecheckout.application.analytics

import com.galrelor.analytics.Event
import com.galrelor.analytics.OriginInfo

interface CheckoutAnalyticsTracker {
    fun trackIfEnabled(event: Event, checkoutType: OriginInfo.CheckoutType, sessionProperties: CheckoutSessionProperties)
    fun trackIfCNPEventsFlagEnabled(event: Event, checkoutType: OriginInfo.CheckoutType, sessionProperties: CheckoutSessionProperties)
    /**
     * Unlike its two siblings, this name carries no enabled condition.
     */
    fun track(event: Event, checkoutType: OriginInfo.CheckoutType, sessionProperties: CheckoutSessionProperties)
}
