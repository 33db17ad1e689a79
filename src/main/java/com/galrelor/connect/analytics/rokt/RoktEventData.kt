/*
 * Holds the fields that describe one ad event. At construction it flattens them into a
 * string-keyed metadata map, which the tracker filters and sends as the event's properties.
 * Optional enums contribute their string value, business objects contribute their nested metadata,
 * and an absent field contributes null.
 */
package com.galrelor.connect.analytics.rokt

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView

data class RoktEventData(
    val originView: OriginView? = OriginView.POST_TRANSACTION_CONFIRMATION,
    val transactionType: TransactionType,
    val confirmationFlow: RoktConfirmationFlow,
    val confirmationScreen: ConfirmationScreen? = null,
    val placementId: String? = null,
    val interactionType: InteractionType? = null,
    val business: Business?,
    val businessLocation: LocationData?,
    val isRoktAdEnabled: Boolean?,
    val isRoktAdEnabledForConsumer: Boolean?,
    val saleId: String? = null,
    val isAttributionSurveyPresented: Boolean = false
) {
    /**
     * Built once when the instance is created, so copy() yields a fresh map. Both enabled flags go
     * through true.equals, so null and false each become false: isRoktAdEnabled = null gives
     * false. Other absent fields stay null.
     */
    val metadata = mapOf<String, Any?>(
        "origin_view" to originView?.viewName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "transaction_type" to transactionType.type,
        "confirmation_flow" to confirmationFlow.flow,
        "confirmation_screen" to confirmationScreen?.screen,
        "placement_id" to placementId,
        "interaction_type" to interactionType?.type,
        "location_classification" to business?.locationClassification,
        "location_id" to business?.locationId,
        "customer_id" to business?.customerId,
        "sale_id" to saleId,
        "is_attribution_survey_presented" to isAttributionSurveyPresented,
        "is_rokt_ad_enabled" to true.equals(isRoktAdEnabled),
        "is_rokt_ad_enabled_for_consumer" to true.equals(isRoktAdEnabledForConsumer)
    )
}
