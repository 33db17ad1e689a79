/*
 * Copies a payment method into a new request body, sets the purchase location id and returns the
 * body. The links, templates, options and rules are cloned when present, and the other fields are
 * assigned directly.
 */
package com.galrelor.connect.stripe

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.payments.PaymentMethodRequestBody

object PaymentMethodTransformer {
    @JvmStatic
    fun transform(paymentMethod: PaymentMethod?, intendedPurchaseMasterLocationId: Int): PaymentMethodRequestBody {
        // A null method throws IllegalArgumentException with this message instead of producing an
        // empty body.
        requireNotNull(paymentMethod) { "PaymentMethod cannot be null" }
        return PaymentMethodRequestBody().apply {
            links = paymentMethod.links?.clone()
            templates = paymentMethod.templates?.clone()
            options = paymentMethod.options?.clone()
            rules = paymentMethod.rules?.clone()

            id = paymentMethod.id
            name = paymentMethod.name
            description = paymentMethod.description
            image = paymentMethod.image

            type = paymentMethod.type

            paymentMethodTypeId = paymentMethod.paymentMethodTypeId
            billingInfoItemId = paymentMethod.billingInfoItemId

            subscriberName = paymentMethod.subscriberName
            imageUrl = paymentMethod.imageUrl

            // The id is converted with toString, so a location of 42 is sent as "42".
            this.intendedPurchaseMasterLocationId = intendedPurchaseMasterLocationId.toString()
        }
    }
}
