package com.galrelor.connect.sca

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Themed wrapper for the loading screen content.
 *
 * @param activity The activity instance (needed to access loading screen content)
 */
internal class ThemedLoadingContent(
    private val activity: SCAAuthorizationActivity
) {
    /**
     * Composable entry point with theme wrapper.
     *
     * Uses MaterialTheme with its default values.
     */
    @Composable
    fun Content() {
        MaterialTheme {
            // A fresh LoadingScreenContent is built on each recomposition; it holds only the
            // activity reference, so nothing is lost.
            LoadingScreenContent(activity).Content()
        }
    }
}
