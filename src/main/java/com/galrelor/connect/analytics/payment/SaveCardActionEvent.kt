/*
 * Holds the outcome data of a save card action and maps it to metadata for
 * AddPaymentCardEventTracker, which picks the event type and sends it as save_card.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView

/**
 * Represents the save card action event
 */
data class SaveCardActionEvent(
    private val originView: OriginView,
    private val cardScheme: String?,
    private val errorMessage: String?,
    private val business: Business?,
    private val businessLocation: LocationData?
) {
    /**
     * origin_view is read from OriginView.viewName and is never null, while the card scheme, error
     * and business entries can be null.
     */
    fun getMetadata(): Map<String, Any?> {
        return mapOf(
            "origin_view" to originView.viewName,
            "card_scheme" to cardScheme,
            "error_message" to errorMessage,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
    }
}
