/*
 * Adapts a distribution item and its modifier into a DistributionComponent call, so it can be
 * passed wherever a composable taking a DistributionUiModel and a Modifier is expected.
 */
package com.raltetia.roktsdk.ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.roktsdk.ui.DistributionComponent
import com.raltetia.roktsdk.ui.RoktSdkState

internal class BottomSheetActivityBottomSheetPlacement5(
    private val sdkState: RoktSdkState,
    private val componentState: ComponentState,
    private val onEventSent: (BaseContract.Event) -> Unit,
) : @Composable (DistributionUiModel, Modifier) -> Unit {
    @Composable
    override fun invoke(item: DistributionUiModel, childModifier: Modifier) {
        // Window size and breakpoint are read from sdkState each time this runs, so the layout
        // follows the current SDK state; componentState and onEventSent stay as given at
        // construction.
        DistributionComponent(
            item,
            sdkState.windowSize,
            sdkState.breakpoint,
            sdkState,
            componentState,
            onEventSent,
            childModifier,
        )
    }
}
