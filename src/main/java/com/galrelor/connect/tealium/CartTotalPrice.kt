/*
 * Wraps a nullable BigDecimal amount under the data layer key "cart_total_price".
 */
package com.galrelor.connect.tealium

import java.math.BigDecimal

class CartTotalPrice(value: BigDecimal?) : TealiumDataLayerValue("cart_total_price", value)
