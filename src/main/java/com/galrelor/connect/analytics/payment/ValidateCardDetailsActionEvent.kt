/*
 * Holds the data of a card validation action and maps it to metadata that
 * AddPaymentCardEventTracker sends as validate_card_details with a caller-chosen event type.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView

/**
 * Represents the validate card details action event
 */
data class ValidateCardDetailsActionEvent(
    private val cardScheme: String?,
    private val errorMessage: String?,
    private val business: Business?,
    private val businessLocation: LocationData?
) {
    fun getMetadata(): Map<String, Any?> {
        // The origin view is not a constructor value: every validation event reports the
        // add-credit-card screen, whatever screen the tracker was called from.
        return mapOf(
            "origin_view" to OriginView.ADD_CREDIT_CARD_SCREEN.viewName,
            "card_scheme" to cardScheme,
            "error_message" to errorMessage,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata
        )
    }
}
