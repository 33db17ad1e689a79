/*
 * Payment request with snake_case property names; amount accepts any Number type.
 */
package com.galrelor.connect.utils.api.gateway.model

class OrderPaymentRequestObject(
    var payment_method_uuid: String? = null,
    var booking_item_uuid: String? = null,
    var amount: Number? = null
)
