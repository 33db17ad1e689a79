/*
 * Wraps a nullable BigDecimal amount under the data layer key "cart_tax".
 */
package com.galrelor.connect.tealium

import java.math.BigDecimal

class CartTax(value: BigDecimal?) : TealiumDataLayerValue("cart_tax", value)
