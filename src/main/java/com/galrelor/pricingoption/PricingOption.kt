/*
 * Models a sellable pricing option as a sealed PaymentOptions subtype with two data-class variants
 * that share a name, a BigDecimal price, a CatalogItem and a cashless payment type.
 */
package com.galrelor.pricingoption

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import java.math.BigDecimal

/**
 * Properties are open so each data-class variant can redeclare them in its own constructor, which
 * puts all four in its generated equals, hashCode and copy.
 */
sealed class PricingOption(
    open val name: String,
    open val salesPrice: BigDecimal,
    open val legacy: CatalogItem,
    open val paymentType: PricingOptionCashlessPaymentType
) : PaymentOptions() {

    /**
     * Adds an intro-offer flag to the shared fields.
     */
    data class Other(
        override val name: String,
        override val salesPrice: BigDecimal,
        override val legacy: CatalogItem,
        override val paymentType: PricingOptionCashlessPaymentType,
        val isIntroOffer: Boolean,
    ) : PricingOption(name, salesPrice, legacy, paymentType)

    /**
     * Adds a token string to the shared fields.
     */
    data class Dspo(
        override val name: String,
        override val salesPrice: BigDecimal,
        override val legacy: CatalogItem,
        override val paymentType: PricingOptionCashlessPaymentType,
        val token: String,
    ) : PricingOption(name, salesPrice, legacy, paymentType)
}
