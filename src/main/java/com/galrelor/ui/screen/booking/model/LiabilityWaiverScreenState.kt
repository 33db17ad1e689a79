/*
 * Bundles the waiver text, the agree-click callback and a loading flag, off by default.
 */
package com.galrelor.ui.screen.booking.model

data class LiabilityWaiverScreenState(
    val liabilityWaiverText: String,
    val onAgreeClick: () -> Unit,
    val isLoading: Boolean = false
)
