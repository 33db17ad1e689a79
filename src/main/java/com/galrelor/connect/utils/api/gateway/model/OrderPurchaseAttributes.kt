/*
 * Holds an order's status, total and location reference, each nullable and unset until assigned.
 */
package com.galrelor.connect.utils.api.gateway.model

import java.math.BigDecimal

class OrderPurchaseAttributes {
    var status: OrderStatus? = null
    var total: BigDecimal? = null
    var locationRefJson: String? = null
}
