/*
 * A composable for the upcoming-content path that runs the activity's ExecuteAdOnVendor, but only
 * when ads are enabled and an ad state is present.
 */
package com.galrelor.connect.activities.workflow.booking

import androidx.compose.runtime.Composable
import com.galrelor.connect.activities.workflow.booking.model.AdUiState

class DisplayAdUIFromUpcomingContent(
    private val adsEnabled: Boolean,
    private val adUiState: AdUiState?,
    private val activity: FullScreenConfirmationScreenActivity,
) {
    @Composable
    operator fun invoke() {
        if (adsEnabled) {
            adUiState?.let {
                it.adAttributes
                with(activity) {
                    ExecuteAdOnVendor(it)
                }
            }
        }
    }
}
