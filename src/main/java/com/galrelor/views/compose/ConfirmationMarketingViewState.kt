/*
 * Display flags and free-period text for a marketing view.
 */
package com.galrelor.views.compose

data class ConfirmationMarketingViewState(
    val showShareClasspass: Boolean,
    val freeClassPassLength: String,
    val showDeals: Boolean,
    val classPassIcon: Boolean
)
