/*
 * Pairs a full-screen confirmation state with a deprecated flag for showing ads.
 */
package com.galrelor.ui.screen.appointment.model

data class FullConfirmationScreenWithAd(
    val fullScreenConfirmationScreenState: FullScreenConfirmationScreenState,

    @Deprecated("In favour of AdUiState. This will be used in legacy code")
    val showAds: Boolean
)
