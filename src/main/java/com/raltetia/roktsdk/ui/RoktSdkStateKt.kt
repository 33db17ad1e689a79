package com.raltetia.roktsdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.DpSize
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import kotlinx.coroutines.CoroutineScope

@Composable
@Suppress("LongParameterList")
public fun rememberRoktSdkState(
    windowSize: DpSize,
    breakpoint: Int,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    navController: NavHostController = rememberNavController(),
): RoktSdkState =
    remember(navController, coroutineScope, windowSize) {
        // breakpoint is not a remember key. If only the breakpoint changes, the earlier instance
        // is kept and still holds the old breakpoint.
        RoktSdkState(
            navController = navController,
            coroutineScope = coroutineScope,
            windowSize = windowSize,
            breakpoint = breakpoint
        )
    }
