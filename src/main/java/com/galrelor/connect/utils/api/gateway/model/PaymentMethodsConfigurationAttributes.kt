package com.galrelor.connect.utils.api.gateway.model

/**
 * Nullable payment configuration: whether prices include tax, and the accepted credit card types.
 */
class PaymentMethodsConfigurationAttributes {
    var priceIncludesTax: Boolean? = null
    var acceptedCreditCardTypes: List<String>? = null
}
