/*
 * A composable that shows an ad through the activity's ExecuteAdOnVendor, only when ads are
 * enabled and an ad state exists.
 */
package com.galrelor.connect.activities.workflow.booking

import androidx.compose.runtime.Composable
import com.galrelor.connect.activities.workflow.booking.model.AdUiState

internal class DisplayAdUIContent(
    private val adsEnabled: Boolean,
    private val adUiState: AdUiState?,
    private val activity: FullScreenConfirmationScreenActivity,
) {
    @Composable
    operator fun invoke() {
        if (adsEnabled) {
            adUiState?.let {
                it.adAttributes
                // with(activity) makes the activity the receiver, so ExecuteAdOnVendor resolves
                // against it.
                with(activity) {
                    ExecuteAdOnVendor(it)
                }
            }
        }
    }
}
