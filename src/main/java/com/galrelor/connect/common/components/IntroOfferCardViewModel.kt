/*
 * Serializable data that IntroOfferCard.setViewModel reads; jsonTag and itemPosition are mutable
 * and are not read by the card.
 */
package com.galrelor.connect.common.components

import com.galrelor.android.api.sales.model.pos.deals.DealLocation
import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale

class IntroOfferCardViewModel(
    val title: CharSequence,
    val price: BigDecimal,
    val currencyLocale: Locale?,
    var jsonTag: String? = null,
    var location: DealLocation?
) : Serializable
{
    var itemPosition: Int? = null  // For item position inside lists
}
