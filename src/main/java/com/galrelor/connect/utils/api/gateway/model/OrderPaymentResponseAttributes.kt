/*
 * Payment details whose three nullable fields have no defaults, so each must be passed.
 */
package com.galrelor.connect.utils.api.gateway.model

class OrderPaymentResponseAttributes(
    var amount: Number?,
    var paymentMethodId: String?,
    var paymentType: String?
)
