/*
 * Wraps a nullable BigDecimal amount under the data layer key "cart_discount".
 */
package com.galrelor.connect.tealium

import java.math.BigDecimal

class CartDiscount(value: BigDecimal?) : TealiumDataLayerValue("cart_discount", value)
