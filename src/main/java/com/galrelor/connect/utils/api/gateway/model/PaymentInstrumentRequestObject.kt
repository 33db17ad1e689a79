/*
 * Carries the cardholder's address, card details and charge amount for a payment instrument
 * request. The properties keep snake_case names, and every field is optional: strings default to
 * null, store_card to false and amount to 0.0.
 */
package com.galrelor.connect.utils.api.gateway.model

class PaymentInstrumentRequestObject(val name: String? = null, val street_address: String? = null, val city: String? = null, val province: String? = null, val postal_code: String? = null,
                                     val country_code: String? = null, val card_number: String? = null, val card_type: String? = null, val expiration_month: String? = null,
                                     val expiration_year: String? = null, val store_card: Boolean = false, val amount: Double = 0.0)
