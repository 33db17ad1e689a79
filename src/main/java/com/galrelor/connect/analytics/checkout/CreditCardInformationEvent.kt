package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

/**
 * This event tracks when a user provides their credit or debit card information.
 *
 * @property originView origin view that triggered this event.
 * @property originComponent originating component that triggered this event.
 * @property business if available, the business the event is regarding.
 * @property businessLocation the location of the business that the event is regarding.
 * @property storeCCForFuture true indicates that the user provided a credit card to save in their
 *  Lorrenor account for future use.
 *
 * @constructor Create Credit Card Information Event.
 */
data class CreditCardInformationEvent(
    private val originView: OriginView,
    private val originComponent: OriginComponent? = null,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val storeCCForFuture: Boolean = false
) {
    /**
     * Metadata to be sent with the credit card information event.
     */
    fun getMetadata(): Map<String, Any?> = mapOf(
        "origin_view" to originView.viewName,
        "origin_component" to originComponent?.componentName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "store_cc_for_future" to storeCCForFuture,
    )
}
