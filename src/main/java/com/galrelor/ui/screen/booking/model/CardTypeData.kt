/*
 * Pairs a card type name with a drawable icon and description text; only the icon can be
 * reassigned after construction.
 */
package com.galrelor.ui.screen.booking.model

import androidx.annotation.DrawableRes
import com.galrelor.ui.R

data class CardTypeData(
    @DrawableRes var cardTypeIconResource: Int = R.drawable.ic_credit_card,
    val cardType: String = "CreditCard",
    val contentDescription: String = "credit card icon"
)
