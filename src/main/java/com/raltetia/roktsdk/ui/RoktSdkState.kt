/*
 * Bundles the navigation controller, coroutine scope, window size and breakpoint that the SDK
 * composables share, and exposes the current destination. Instances are created through
 * rememberRoktSdkState.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.DpSize
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

import kotlinx.coroutines.CoroutineScope

public class RoktSdkState internal constructor(
    public val navController: NavHostController,
    public val coroutineScope: CoroutineScope,
    public val windowSize: DpSize,
    public val breakpoint: Int
) {
    public val currentDestination: NavDestination?
        @Composable get() {
            // Reading this State inside a composable makes the caller recompose when the back
            // stack changes. When there is no entry, the destination is null.
            val backStackEntry by navController.currentBackStackEntryAsState()
            return backStackEntry?.destination
        }

    /**
     * All three actions pop the top back stack entry through New Relic's navigation wrapper.
     */
    public fun onOfferChanged() {
        NavigationController.popBackStack(navController)
    }

    public fun onBackClick() {
        NavigationController.popBackStack(navController)
    }

    public fun onNextOffer() {
        NavigationController.popBackStack(navController)
    }
}
