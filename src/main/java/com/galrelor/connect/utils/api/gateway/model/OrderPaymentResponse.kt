/*
 * Payment response item whose id, type and attributes are all nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class OrderPaymentResponse(
    var id: String? = null,
    var type: String? = null,
    var attributes: OrderPaymentResponseAttributes? = null
)
