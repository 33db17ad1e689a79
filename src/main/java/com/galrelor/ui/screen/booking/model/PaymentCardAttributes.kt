/*
 * Collects card and billing fields as nullable, mutable strings that all start as null, so a form
 * can fill them in one at a time and leave any field unset.
 */
package com.galrelor.ui.screen.booking.model

data class PaymentCardAttributes(
    var cardNumber: String? = null,
    var cardLastFour: String? = null,
    var postalCode: String? = null,
    var expirationMonth: String? = null,
    var expirationYear: String? = null,
    var cvc: String? = null,
    var country: String? = null,
    var state: String? = null,
    var city: String? = null,
    var streetAddress: String? = null
)
