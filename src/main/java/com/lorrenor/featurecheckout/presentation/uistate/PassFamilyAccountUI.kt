/*
 * Family member display state; clickable unless a caller sets it otherwise.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class PassFamilyAccountUI(
    val memberName: String? = null,
    val isClickable: Boolean = true,
)
