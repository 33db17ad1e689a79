/*
 * Sends click events from the quick-book checkout flow to the shared analytics tracker. Each
 * public method builds a payload object with a fixed origin view and derives business and location
 * data from the given location. It then turns that payload into a metadata map and wraps the map
 * in a named click event. Most methods pass the map through filterNullValues. The update-account
 * path relies on its event class, which does that itself. Event names repeat across screens, such
 * as save_button, so only the origin view tells those events apart.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location

object QuickbookEventTracker {
    /**
     * Fired from the quick-book dialog itself. This is the only event here with the
     * QUICK_BOOK_DIALOG origin view, while the other methods report later screens.
     */
    @JvmStatic
    fun trackQuickbookEditPaymentButtonInteractedEvent(location: Location?) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "edit_payment_method_button",
                type = EventType.Click,
                data = QuickbookInteractionEvent(
                    originView = OriginView.QUICK_BOOK_DIALOG,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData()
                ).metadata.filterNullValues()
            )
        )
    }

    fun trackCreditCardSelectionInteractedEvent(location: Location?, rank: Int? = null) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "done_button",
                type = EventType.Click,
                data = QuickbookInteractionEvent(
                    originView = OriginView.PAYMENT_METHODS_SCREEN,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData(),
                    rank = rank
                ).metadata.filterNullValues()
            )
        )
    }

    fun trackAddCreditCardInteractedEvent(location: Location?) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "add_credit_card_button",
                type = EventType.Click,
                data = QuickbookInteractionEvent(
                    originView = OriginView.PAYMENT_METHODS_SCREEN,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData()
                ).metadata.filterNullValues()
            )
        )
    }

    /**
     * Uses CreditCardInformationEvent instead of the common interaction payload so it can carry
     * the storeCCForFuture flag. Its metadata is read through getMetadata().
     */
    @JvmStatic
    fun trackNavigateToBillingAddressInteractedEvent(location: Location?, storeCCForFuture: Boolean) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "next_button",
                type = EventType.Click,
                data = CreditCardInformationEvent(
                    originView = OriginView.ADD_CREDIT_CARD_SCREEN,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData(),
                    storeCCForFuture = storeCCForFuture
                ).getMetadata().filterNullValues()
            )
        )
    }

    /**
     * Has the same save_button name as the new-address save event. Only the
     * SELECT_BILLING_ADDRESS_SCREEN origin view and the optional rank set it apart.
     */
    @JvmStatic
    fun trackSelectAndSaveBillingAddressInteractedEvent(location: Location?, rank: Int? = null) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "save_button",
                type = EventType.Click,
                data = QuickbookInteractionEvent(
                    originView = OriginView.SELECT_BILLING_ADDRESS_SCREEN,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData(),
                    rank = rank
                ).metadata.filterNullValues()
            )
        )
    }

    @JvmStatic
    fun trackAddNewBillingAddressButtonInteractedEvent(location: Location?) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "add_billing_address_button",
                type = EventType.Click,
                data = QuickbookInteractionEvent(
                    originView = OriginView.SELECT_BILLING_ADDRESS_SCREEN,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData()
                ).metadata.filterNullValues()
            )
        )
    }

    /**
     * Tagged with ADD_BILLING_ADDRESS_SCREEN, which distinguishes this save_button from the one
     * sent when an existing billing address is selected.
     */
    @JvmStatic
    fun trackSaveNewBillingAddressInteractedEvent(location: Location?) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = "save_button",
                type = EventType.Click,
                data = QuickbookInteractionEvent(
                    originView = OriginView.ADD_BILLING_ADDRESS_SCREEN,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData()
                ).metadata.filterNullValues()
            )
        )
    }

    /**
     * Differs from the submit variant only in the event name passed to the shared helper.
     */
    @JvmStatic
    fun trackUpdateAccountCancelButtonInteraction(location: Location?) {
        trackUpdateAccountInteraction("cancel_button", location)
    }

    @JvmStatic
    fun trackUpdateAccountSubmitButtonInteraction(location: Location?) {
        trackUpdateAccountInteraction("submit_button", location)
    }

    /**
     * Both update-account events report UPDATE_ACCOUNT_PHONE as their origin view. The metadata is
     * used directly because UpdateYourAccountCancelAndSubmitEvent already applies
     * filterNullValues.
     */
    private fun trackUpdateAccountInteraction(eventName: String, location: Location?) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = eventName,
                type = EventType.Click,
                data = UpdateYourAccountCancelAndSubmitEvent(
                    originView = OriginView.UPDATE_ACCOUNT_PHONE,
                    business = location?.toBusiness(),
                    businessLocation = location?.toLocationData()
                ).metadata
            )
        )
    }
}
