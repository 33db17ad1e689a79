/*
 * Describes the payment methods screen view for analytics as a three-key metadata map.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView

data class PaymentMethodsScreenViewEvent(
    private val originView: OriginView?,
    private val business: Business?,
    private val businessLocation: LocationData?,
) {
    /**
     * This getter rebuilds the map on every read. Null inputs yield null values rather than
     * missing keys.
     */
    val metadata: Map<String, Any?>
        get() =
            mapOf(
                "origin_view" to originView?.viewName,
                "business" to business?.metadata,
                "business_location" to businessLocation?.metadata,
            )
}
