package com.galrelor.connect.sca

import androidx.compose.runtime.Composable

/**
 * Composable content rendering the SCA loading screen.
 *
 * @param activity The activity instance (needed for view model access)
 */
internal class LoadingScreenContent(
    private val activity: SCAAuthorizationActivity
) {
    /**
     * Composable entry point for rendering the loading screen.
     *
     * This composable:
     * 1. Retrieves the UI state from view model
     * 2. Passes it to the SCALoadingScreen composable
     */
    @Composable
    fun Content() {
        // The view model is read from the activity on each composition, not captured once.
        val uiState = activity.viewModel.uiState
        SCALoadingScreen(uiState)
    }
}
