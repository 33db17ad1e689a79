/*
 * Holds a payment method selection and flattens it into a metadata map once, at construction. Null
 * inputs remain as null values under their keys.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData

data class SelectPaymentMethodEvent(
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val paymentMethodName: String?,
    private val order: Order?
) {
    val metadata: Map<String, Any?> = mapOf(
        "business" to business?.metadata,
        "payment_method" to paymentMethodName,
        "business_location" to businessLocation?.metadata,
        "order" to order?.metadata
    )
}
