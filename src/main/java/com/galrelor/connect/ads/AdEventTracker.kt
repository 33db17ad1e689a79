/*
 * Declares the callbacks an ad flow reports at each stage, from vendor set-up and loading through
 * display, interaction, closing and failure, and the AdEvent value each callback receives. AdEvent
 * flattens a location, booking flow and placement into one map of analytics metadata, so a tracker
 * can forward event.metadata without reading the fields.
 */
package com.galrelor.connect.ads

import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.rokt.TransactionType
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.domain.Location

interface AdEventTracker {
    fun onAdLoadStarted(adEvent: AdEvent)

    fun onAdLoaded(adEvent: AdEvent)

    /**
     * error has a default but comes before event, so callers that leave it out must pass event by
     * name.
     */
    fun onAdVendorInitialized(success: Boolean, error: AdError? = null, event: AdEvent)

    fun onAdInitiated(attributes: Map<String, Any?>?, adEvent: AdEvent)

    fun onAdPlacementFailure(adEvent: AdEvent, error: AdError)

    fun onAdInteractive(adEvent: AdEvent)

    fun onAdCompleted(adEvent: AdEvent)

    fun onAdClosed(adEvent: AdEvent)

    fun onAdLoadFailed(adEvent: AdEvent, error: AdError)

    fun onShouldShowLoadingIndicator(adEvent: AdEvent)

    fun onShouldHideLoadingIndicator(adEvent: AdEvent)

    fun onAdLoadFinished(adEvent: AdEvent)


    data class AdEvent(
        val vendorName:String,
        val location: Location?,
        val placementId: String,
        val confirmationFlow: ConfirmationFlow?,
        val isAttributionSurveyPresented: Boolean,
        val transactionType: TransactionType?,
        val originView: OriginView = OriginView.POST_TRANSACTION_CONFIRMATION,
        val placementType: PlacementType = PlacementType.Embedded,
        val isSandbox:Boolean = false

        ){
        // Null whenever location is null, and the metadata below then holds null for every
        // business-derived key.
        val business = location?.toBusiness()
        // Built once at construction, and every key is always present, with null for missing
        // parts. Because they are declared outside the constructor, this and business are left out
        // of equals, hashCode and copy.
        val metadata =  mapOf(
                "ad_vendor" to vendorName,
                "origin_view" to originView.viewName,
                "business" to business?.metadata,
                "business_location" to location?.toLocationData()?.metadata,
                "transaction_type" to transactionType?.type,
                "confirmation_flow" to confirmationFlow?.flow,
                "placement_id" to placementId,
                "location_classification" to business?.locationClassification,
                "location_id" to business?.locationId,
                "customer_id" to business?.customerId,
                "is_attribution_survey_presented" to isAttributionSurveyPresented,
                "is_sandbox" to isSandbox,
            )

    }

    enum class PlacementType {
        Embedded,
        Overlay
    }
}
