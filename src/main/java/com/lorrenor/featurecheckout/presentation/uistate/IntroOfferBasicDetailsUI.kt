/*
 * Wraps an optional intro offer header for the basic details view.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class IntroOfferBasicDetailsUI(
    val headerUI: IntroOfferHeaderUI? = null,
)
