package com.galrelor.connect.utils.api.gateway.model

/**
 * code holds an [OrderStatusCode] value.
 */
class OrderStatus {
    var code: Int? = null
    var title: String? = null
}
