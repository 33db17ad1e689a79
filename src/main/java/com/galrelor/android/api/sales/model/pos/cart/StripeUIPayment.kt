/*
 * Describes a payment method option with type id, templates, options and rules; every field has a
 * default.
 */
package com.galrelor.android.api.sales.model.pos.cart

data class StripeUIPayment(
        var Name: String? = null,
        var Description: String? = null,
        var Type: String? = null,
        var PaymentMethodTypeId: Int? = null,
        var Templates: ArrayList<Templates> = arrayListOf(),
        var Options: ArrayList<String> = arrayListOf<String>(),
        var Rules: ArrayList<String> = arrayListOf()
)
