package com.galrelor.connect.utils.api.gateway.model

class PaymentMethodsCreditCardAttributes {
    var cardType: String? = null
    var cardLastFour: String? = null
    var expirationMonth: String? = null
    var expirationYear: String? = null
    /**
     * Set by the app from the location's payment configuration; absent from the response.
     */
    var cardAccepted: Boolean? = null

    val isCardAccepted: Boolean?
        get() = cardAccepted
}
