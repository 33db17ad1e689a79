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
    remember(navController, coroutineScope, windowSize, breakpoint) {
        // breakpoint is a remember key. If only the breakpoint changes, a new instance
        // is created with the current breakpoint.
        RoktSdkState(
            navController = navController,
            coroutineScope = coroutineScope,
            windowSize = windowSize,
            breakpoint = breakpoint
        )
    }
