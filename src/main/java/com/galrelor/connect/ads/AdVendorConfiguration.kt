/*
 * Bundles the inputs an ad vendor needs to show one placement: credentials, sandbox flag,
 * placement id, booking context and display style, with defaults for sandbox, origin view,
 * embedded placement type and empty custom settings.
 */
package com.galrelor.connect.ads

import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.rokt.TransactionType
import com.galrelor.domain.Location

data class AdVendorConfiguration(
    val apiKey: String,
    val isSandbox: Boolean = false,
    val location: Location?,
    val placementId: String,
    val confirmationFlow: ConfirmationFlow?,
    val isAttributionSurveyPresented: Boolean,
    val transactionType: TransactionType?,
    val originView: OriginView = OriginView.POST_TRANSACTION_CONFIRMATION,
    val placementType: AdEventTracker.PlacementType = AdEventTracker.PlacementType.Embedded,
    val customSettings: Map<String, Any> = emptyMap()
)
