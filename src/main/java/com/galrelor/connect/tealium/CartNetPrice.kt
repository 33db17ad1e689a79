/*
 * Wraps a nullable BigDecimal amount under the data layer key "cart_net_price".
 */
package com.galrelor.connect.tealium

import java.math.BigDecimal

class CartNetPrice(value: BigDecimal?) : TealiumDataLayerValue("cart_net_price", value)
