package com.raltetia.roktsdk.ui.overlay

import androidx.compose.animation.animateContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.navigation.NavHostController

import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.ui.RoktViewModel

/**
 * Renders the overlay UI model of the given view state.
 *
 * @param model the current SDK view state, whose UI model is an [OverlayUiModel]
 * @param navController [NavHostController] the nav graph for all overlay screens
 * @param viewModel [RoktViewModel] that receives the overlay actions
 */
@Composable
@Suppress("FunctionName")
internal fun OverlayActivityScreen(
    model: RoktSdkContract.SdkViewState,
    navController: NavHostController,
    viewModel: RoktViewModel
) {
    LaunchedEffect(key1 = Unit) {
        viewModel.process(RoktSdkContract.SdkEvent.OnOverlayViewed)
    }

    // Re-evaluated only when the UI model changes
    val overlayModel = remember(model.uiModel.hashCode()) {
        model.uiModel as OverlayUiModel
    }

    // Every overlay action reaches the view model as OnOverlayResponse. testTagsAsResourceId
    // exposes test tags as resource IDs for UI automation.
    OverlayScreen(
        model = overlayModel,
        componentStateMap = model.componentState,
        action = { payload ->
            viewModel.process(RoktSdkContract.SdkEvent.OnOverlayResponse(payload = payload))
        },
        navController = navController,
        modifier = Modifier.semantics { testTagsAsResourceId = true }
            .animateContentSize(),
    )
}
