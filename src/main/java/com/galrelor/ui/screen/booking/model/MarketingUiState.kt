/*
 * Marketing display flags: deals and the class pass icon are shown by default, sharing is hidden,
 * and the free pass length is one month.
 */
package com.galrelor.ui.screen.booking.model

data class MarketingUiState(
    val freeClassPassLength: String = "1 month",
    val showDeals: Boolean = true,
    val showShareClassPass: Boolean = false,
    val showClassPassIcon: Boolean = true
)
