/*
 * Adds checkout context to analytics events and then forwards them to the shared AnalyticsTracker.
 * track copies the event's data into a mutable map, fills in checkout type and session keys, and
 * sends a copy of the event with that map. The two conditional variants read their development
 * flag on each call and delegate to track only when the flag is on.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.analytics.CheckoutSessionProperties
import com.galrelor.analytics.Event
import com.galrelor.analytics.OriginInfo
import com.galrelor.connect.utils.analytics.AnalyticsTracker
import com.galrelor.framework.abvariant.DevelopmentFlag
import javax.inject.Inject

class CheckoutAnalyticsTrackerImpl @Inject constructor(
    private val analyticsTracker: AnalyticsTracker
) : CheckoutAnalyticsTracker {

    override fun track(
        event: Event,
        checkoutType: OriginInfo.CheckoutType,
        sessionProperties: CheckoutSessionProperties
    ) {
        analyticsTracker.track(
            event.copy(
                data = event.data.toMutableMap().apply {
                    // A "purchase_type" the caller already set is kept. "checkout_type" is always
                    // overwritten with the same checkoutType value.
                    if (!containsKey("purchase_type")) {
                        set("purchase_type", checkoutType.type)
                    }
                    set("checkout_type", checkoutType.type)
                    // Empty flowType or cartId strings are skipped, so those keys are left out
                    // rather than sent blank.
                    if (sessionProperties.flowType.isNotEmpty()) {
                        set("checkout_flow_type",sessionProperties.flowType)
                    }
                    if (sessionProperties.cartId.isNotEmpty()) {
                        set("cart_id",sessionProperties.cartId)
                    }
                    this["is_apm"] = sessionProperties.isApm
                    this["has_gift_card"] = sessionProperties.hasGiftCard
                    // A nested "order" map gets its own is_apm. It is copied into a mutable map
                    // and stored back under "order". A non-map "order" value is left as it is.
                    if (get("order") is Map<*, *>) {
                        val orderMap = (get("order") as Map<String, Any>).toMutableMap()
                        orderMap["is_apm"] = sessionProperties.isApm
                        this["order"] = orderMap
                    }
                }
            )
        )
    }

    override fun trackIfEnabled(
        event: Event,
        checkoutType: OriginInfo.CheckoutType,
        sessionProperties: CheckoutSessionProperties
    ) {
        // When the flag is off, the event is dropped without being sent.
        if (DevelopmentFlag.DEVELOPMENT_CHECKOUT_METRICS.isFeatureEnabled()) {
            track(event, checkoutType, sessionProperties)
        }
    }

    override fun trackIfCNPEventsFlagEnabled(
        event: Event,
        checkoutType: OriginInfo.CheckoutType,
        sessionProperties: CheckoutSessionProperties
    ) {
        if (DevelopmentFlag.DEVELOPMENT_CNP_EVENTS.isFeatureEnabled()) {
            track(event, checkoutType, sessionProperties)
        }
    }
}
