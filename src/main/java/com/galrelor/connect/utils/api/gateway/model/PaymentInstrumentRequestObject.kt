package com.galrelor.connect.utils.api.gateway.model

/**
 * store_card defaults to false and amount to 0.0. Every other argument defaults to null.
 */
class PaymentInstrumentRequestObject(name: String? = null, street_address: String? = null, city: String? = null, province: String? = null, postal_code: String? = null,
                                     country_code: String? = null, card_number: String? = null, card_type: String? = null, expiration_month: String? = null,
                                     expiration_year: String? = null, store_card: Boolean = false, amount: Double = 0.0)
