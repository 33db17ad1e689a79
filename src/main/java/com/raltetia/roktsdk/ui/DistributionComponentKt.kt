/*
 * Chooses how a distribution model is drawn from its concrete type: one-by-one, carousel or
 * grouped. Each branch passes the same window size, breakpoint index, SDK state, component state,
 * event callback and modifier on unchanged. This function only routes and adds no layout or state
 * of its own.
 */
package com.raltetia.roktsdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize

import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.CarouselUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.GroupedUiModel
import com.raltetia.core.uimodel.OneByOneUiModel

@Composable
public fun DistributionComponent(
    uiModel: DistributionUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    sdkState: RoktSdkState,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier
) {
    // A model that matches none of the three types renders nothing.
    when (uiModel) {
        is OneByOneUiModel -> {
            // The modifier goes to the chosen child, so any sizing or padding set by the caller
            // applies to that layout directly.
            OneByOne(
                uiModel = uiModel,
                windowSize = windowSize,
                breakpointIndex = breakpointIndex,
                onEventSent = onEventSent,
                componentState = componentState,
                modifier = modifier,
                sdkState = sdkState
            )
        }

        is CarouselUiModel -> {
            // Events raised inside any child reach the caller through the same onEventSent
            // callback.
            Carousel(
                uiModel = uiModel,
                windowSize = windowSize,
                breakpointIndex = breakpointIndex,
                onEventSent = onEventSent,
                componentState = componentState,
                modifier = modifier,
                sdkState = sdkState
            )
        }

        is GroupedUiModel -> {
            Grouped(
                uiModel = uiModel,
                windowSize = windowSize,
                breakpointIndex = breakpointIndex,
                onEventSent = onEventSent,
                componentState = componentState,
                modifier = modifier,
                sdkState = sdkState
            )
        }
    }
}
