/*
 * Per-staff price entry; BigDecimal keeps the price exact, with no floating-point rounding.
 */
package com.galrelor.connect.utils.api.gateway.model

import java.math.BigDecimal

class StaffPricingAttributes {
    var id: String? = null
    var price: BigDecimal? = null
    var staffRefJson: String? = null
}
