/*
 * Wraps an optional gift card header, which is null unless one is given.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class GiftCardBasicDetailsUI(
    val headerUI: GiftCardHeaderUI? = null
)
