/*
 * Reports analytics for the confirmation screen: a screen-view when it is shown and a click when a
 * call-to-action is tapped. Both methods turn an optional Location into business and location
 * data. They pack that data, with the flow, screen, transaction type and ad flags, into a
 * RoktEventData and send its null-filtered metadata through the shared tracker. The viewed event
 * is always named after the POST_TRANSACTION_CONFIRMATION view, while the click event is named by
 * the tapped CTA.
 */
package com.galrelor.connect.analytics.rokt

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location

object ConfirmationScreenTracker {
    @JvmStatic
    fun trackConfirmationScreenViewedEvent(
        location: Location?,
        confirmationFlow: RoktConfirmationFlow,
        confirmationScreen: ConfirmationScreen,
        transactionType: TransactionType,
        originView: OriginView? = null,
        locationClassification: String? = null,
        isRoktAdEnabled: Boolean = false,
        isRoktAdEnabledForConsumer: Boolean = false,
        isAttributionSurveyPresented: Boolean = false
    ) {
        // An origin of UPCOMING_SCHEDULE_DETAILS sends no event at all, while every other origin,
        // including null, goes on to be tracked.
        if (originView == OriginView.UPCOMING_SCHEDULE_DETAILS) return
        // The origin view is always null in the viewed event, whatever the argument is, because
        // the argument is only used for the early return above. A null location leaves both
        // business and businessLocation null.
        val roktEventData = RoktEventData(
            originView = null,
            transactionType = transactionType,
            confirmationFlow = confirmationFlow,
            confirmationScreen = confirmationScreen,
            business = location?.toBusiness(locationClassification),
            businessLocation = location?.toLocationData(),
            isRoktAdEnabled = isRoktAdEnabled,
            isRoktAdEnabledForConsumer = isRoktAdEnabledForConsumer,
            isAttributionSurveyPresented = isAttributionSurveyPresented
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.POST_TRANSACTION_CONFIRMATION.viewName,
                EventType.ScreenViewed,
                roktEventData.metadata.filterNullValues()
            )
        )
    }

    @JvmStatic
    fun trackConfirmationScreenInteractedEvent(
        location: Location?,
        confirmationFlow: RoktConfirmationFlow,
        confirmationScreen: ConfirmationScreen,
        confirmationScreenCTA: ConfirmationScreenCTA,
        saleId: String? = null,
        transactionType: TransactionType,
        originView: OriginView? = null,
        locationClassification: String? = null,
        isRoktAdEnabled: Boolean = false,
        isRoktAdEnabledForConsumer: Boolean = false,
        isAttributionSurveyPresented: Boolean
    ) {
        // Unlike the viewed event, this passes the caller's originView and saleId through and has
        // no early return. isAttributionSurveyPresented has no default here, so every caller must
        // supply it.
        val roktEventData = RoktEventData(
            transactionType = transactionType,
            confirmationFlow = confirmationFlow,
            confirmationScreen = confirmationScreen,
            business = location?.toBusiness(locationClassification),
            businessLocation = location?.toLocationData(),
            isRoktAdEnabled = isRoktAdEnabled,
            isRoktAdEnabledForConsumer = isRoktAdEnabledForConsumer,
            originView = originView,
            saleId = saleId,
            isAttributionSurveyPresented = isAttributionSurveyPresented
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(confirmationScreenCTA.cta, EventType.Click, roktEventData.metadata.filterNullValues())
        )
    }

    /**
     * Each constant's cta string becomes the event name of the click sent by
     * trackConfirmationScreenInteractedEvent.
     */
    enum class ConfirmationScreenCTA(val cta: String) {
        VIEW_CLASSES_BUTTON(cta = "view_classes_button"),
        VIEW_EVENTS_BUTTON(cta = "view_events_button"),
        VIEW_APPOINTMENTS_BUTTON(cta = "view_appointments_button"),
        VIEW_PASSES_BUTTON(cta = "view_passes_button"),
        ADD_TO_CALENDAR_BUTTON(cta = "add_to_calendar_button"),
        SHARE_BUTTON(cta = "share_button"),
        DIRECTIONS(cta = "directions"),
        CANCEL_BUTTON(cta = "cancel_button"),
        CANCEL_CONFIRMATION_BUTTON(cta = "cancel_confirmation_button"),
        PICK_A_SPOT_BUTTON(cta = "pick_a_spot_button")
    }
}
