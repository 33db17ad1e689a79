package com.galrelor.ui.screen.waitlist

import androidx.compose.runtime.Composable

/**
 * Renders the layout with default state and no-op handlers; held as one shared lambda.
 */
internal val lambda1: @Composable () -> Unit =
    { WaitlistConsentLayout(WaitlistConsentScreenUiState(), WaitlistConsentScreenEvents()) }
