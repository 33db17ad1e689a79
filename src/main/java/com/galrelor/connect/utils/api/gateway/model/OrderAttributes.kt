/*
 * Mutable order attributes, each nullable and starting null.
 */
package com.galrelor.connect.utils.api.gateway.model

import java.math.BigDecimal

class OrderAttributes {
    var status: OrderStatus? = null
    var total: BigDecimal? = null
    var locationRefJson: String? = null
    var priceBreakdown: PriceBreakdown? = null
    /**
     * Several fees come as an array, while priceBreakdown is a single object.
     */
    var feeBreakdown: Array<FeeBreakDown>? = null
}
