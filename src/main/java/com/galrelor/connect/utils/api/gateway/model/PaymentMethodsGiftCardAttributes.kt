/*
 * Balance kept as a BigDecimal so amounts stay exact decimals.
 */
package com.galrelor.connect.utils.api.gateway.model

import java.math.BigDecimal

class PaymentMethodsGiftCardAttributes {
    var balance: BigDecimal? = null
}
