package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.android.api.sales.util.PaymentUtils

/**
 * A stored card of the user ("userBilling"); the name fields keep their snake_case JSON names.
 */
class BillingAttributes {
    var id: Long? = null
    var first_name: String? = null
    var last_name: String? = null
    var streetAddress: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var postalCode: String? = null
    var cardNumber: String? = null
    var cardLastFour: String? = null
    var cardType: String? = null
    var expirationMonth: String? = null
    var expirationYear: String? = null
    var cvv: String? = null
    var primaryCard: Boolean? = null

    /**
     * The card type worked out from cardNumber; usePaylogic picks the naming, as in PaymentUtils.
     */
    fun getCardType(usePaylogic: Boolean): String? =
        PaymentUtils.getCreditCardTypeString(cardNumber, usePaylogic)
}
