/*
 * Sends analytics events for the add-payment-card flow, and only while the DEVELOPMENT_CNP_EVENTS
 * flag is enabled. Each public method checks the flag, builds one of the event data classes from
 * the location and its other arguments, then passes the event's metadata through filterNullValues
 * to the shared analyticsTracker inside an Event. The two billing-screen methods differ only in
 * the event name they hand to one private helper.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator.analyticsTracker
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.DevelopmentFlag

/**
 * This class holds all the analytics tracking events related to the add payment card flow
 */
object AddPaymentCardEventTracker {
    @JvmStatic
    fun trackAddCardDetailsScreenViewedEvent(location: Location?, originView: String?) {
        // The flag is checked before anything is built, so while it is off no event object is
        // created and nothing reaches the tracker.
        if (!DevelopmentFlag.DEVELOPMENT_CNP_EVENTS.isFeatureEnabled())
            return

        // A null location makes both business and businessLocation null, which show up as null
        // metadata values before filtering.
        AddCardDetailsScreenViewedEvent(
            originView = originView,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).apply {
            // Inside apply the event is the receiver, so getMetadata is the event's own; the name
            // is fixed to the add-credit-card screen and the type to ScreenViewed.
            analyticsTracker.track(
                Event(
                    OriginView.ADD_CREDIT_CARD_SCREEN.viewName,
                    EventType.ScreenViewed,
                    getMetadata().filterNullValues()
                )
            )
        }
    }

    @JvmStatic
    fun trackValidateCardDetailsActionEvent(eventType: EventType, location: Location?, cardScheme: String?, errorMessage: String?) {
        if (!DevelopmentFlag.DEVELOPMENT_CNP_EVENTS.isFeatureEnabled())
            return

        ValidateCardDetailsActionEvent(
            cardScheme = cardScheme,
            errorMessage = errorMessage,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).apply {
            // The event name here is a literal string rather than an OriginView value.
            analyticsTracker.track(
                Event(
                    "validate_card_details",
                    eventType,
                    getMetadata().filterNullValues()
                )
            )
        }
    }

    @JvmStatic
    fun trackSelectBillingDetailsScreenViewedEvent(location: Location?) {
        // Selecting and adding a billing address share one event shape; only the view name passed
        // differs.
        trackBillingDetailsScreenViewedEvent(OriginView.SELECT_BILLING_ADDRESS_SCREEN.viewName, location)
    }

    @JvmStatic
    fun trackAddBillingDetailsScreenViewedEvent(location: Location?) {
        trackBillingDetailsScreenViewedEvent(OriginView.ADD_BILLING_ADDRESS_SCREEN.viewName, location)
    }

    /**
     * This helper is private and holds the flag check for both billing methods, so callers outside
     * the object cannot skip their names.
     */
    private fun trackBillingDetailsScreenViewedEvent(name: String, location: Location?) {
        if (!DevelopmentFlag.DEVELOPMENT_CNP_EVENTS.isFeatureEnabled())
            return

        BillingDetailsScreenViewedEvent(
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).apply {
            analyticsTracker.track(Event(name, EventType.ScreenViewed, getMetadata().filterNullValues()))
        }
    }

    @JvmStatic
    fun trackSaveCardActionEvent(
        eventType: EventType,
        location: Location?,
        originView: OriginView,
        cardScheme: String?,
        errorMessage: String?
    ) {
        if (!DevelopmentFlag.DEVELOPMENT_CNP_EVENTS.isFeatureEnabled())
            return

        SaveCardActionEvent(
            originView = originView,
            cardScheme = cardScheme,
            errorMessage = errorMessage,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).apply {
            // originView is a non-null OriginView here, so origin_view in the metadata always has
            // a value.
            analyticsTracker.track(Event("save_card", eventType, getMetadata().filterNullValues()))
        }
    }
}
