/*
 * Builds the payload for cancel and submit taps on the update-account screen. The map is computed
 * once and passed through filterNullValues here, so the tracker forwards it without filtering
 * again.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues

data class UpdateYourAccountCancelAndSubmitEvent(
    private val originView: OriginView?,
    private val business: Business?,
    private val businessLocation: LocationData?
) {

    val metadata = mapOf(
        "origin_view" to originView?.viewName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata
    ).filterNullValues()
}
