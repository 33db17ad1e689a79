/*
 * Waiver display state: either signed or unsigned content, or an error.
 */
package com.lorrenor.featurecheckout.presentation.uistate

sealed class LiabilityWaiverUI {

    data class Content(val isSigned: Boolean) : LiabilityWaiverUI()

    data object Error : LiabilityWaiverUI()
}
