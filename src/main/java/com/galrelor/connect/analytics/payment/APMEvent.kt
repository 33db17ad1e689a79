/*
 * Holds the fields of one APM analytics event and turns them into a single metadata map, nesting
 * the business, item and order metadata inside it.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.checkout.Item
import com.galrelor.connect.analytics.checkout.Order

data class APMEvent(
    val paymentIntentId: String? = null,
    val paymentMethodName: String,
    val isFromPolling: Boolean,
    val business: Business,
    val items: List<Item> = emptyList(),
    val order: Order? = null
) {
    /**
     * Computed again on every read. A missing order or payment intent id gives a null entry, and
     * the whole map then goes through filterNullValues.
     */
    val metadata: Map<String, Any?>
        get() = mapOf(
            "payment_intent_id" to paymentIntentId,
            "payment_method" to paymentMethodName,
            "is_result_from_polling" to isFromPolling,
            "business" to business.metadata,
            "items" to items.map { it.metadata },
            "order" to order?.metadata
        ).filterNullValues()
}
