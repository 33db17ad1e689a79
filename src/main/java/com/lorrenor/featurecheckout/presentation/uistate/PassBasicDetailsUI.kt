/*
 * Groups optional header and family-account display state for a pass.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class PassBasicDetailsUI(
    val headerUI: PassHeaderUI? = null,
    val familyAccountUI: PassFamilyAccountUI? = null
)
