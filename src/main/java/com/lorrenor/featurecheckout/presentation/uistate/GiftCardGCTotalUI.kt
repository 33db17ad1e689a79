/*
 * Holds the formatted total string built by toGiftCardTotalUI.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class GiftCardGCTotalUI(
    val total: String
)
