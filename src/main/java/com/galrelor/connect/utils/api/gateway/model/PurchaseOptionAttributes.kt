/*
 * One purchase option with an exact BigDecimal price; every field, including isIntroOffer, may be
 * null.
 */
package com.galrelor.connect.utils.api.gateway.model

import java.math.BigDecimal

class PurchaseOptionAttributes {
    var purchaseOptionId: String? = null
    var name: String? = null
    var price: BigDecimal? = null
    var isIntroOffer: Boolean? = null
    var metadata: PaymentOptionAttributeMetadata? = null
}
