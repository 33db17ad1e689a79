/*
 * Draws a full-screen overlay: a backdrop of solid color plus an optional image, with a focusable
 * popup on top that holds the overlay's child components. OverlayComponent picks a safe breakpoint
 * index, then hands the model to OverlayContent, either directly or inside a Box layered over a
 * background component. OverlayContent works out the current transition style and lays the
 * children out in a vertical Column, applying each child's alignment and weight for its
 * breakpoint. A back press, or an outside click when the model allows it, calls onClosedByBackdrop
 * first and then sends DismissSelection.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uicomponent.image.LocalRoktImageLoader
import com.raltetia.core.uimodel.BlockStateUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.StatelessUiModel
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.toHorizontalAlignment

/**
 * @suppress
 */
@Composable
@Suppress("LongParameterList", "LongMethod", "ComplexMethod")
fun OverlayComponent(
    uiModel: OverlayUiModel,
    windowSize: DpSize,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    breakpointIndex: Int,
    onClosedByBackdrop: () -> Unit,
    content: @Composable (model: DistributionUiModel, modifier: Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    val properties = uiModel.properties
    // Clamps the requested breakpoint to the last entry of properties. With 3 entries and
    // breakpointIndex 5, 5 <= 2 fails, so the index becomes 2. With null or empty properties, the
    // index is 0.
    val breakpointIndexToAccess = when {
        breakpointIndex <= (properties?.size ?: 0) - 1 -> breakpointIndex
        !properties.isNullOrEmpty() -> properties.size - 1
        else -> 0
    }

    // The backdrop color fills the whole window behind the popup, and the optional image below is
    // drawn over that color.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(uiModel.backDropBackgroundColor)
    ) {
        uiModel.backdropImageUrl?.let {
            val context = LocalContext.current
            // In dark mode urlDark is used when it is present, falling back to urlLight. Otherwise
            // urlLight is always used.
            val request = ImageRequest.Builder(context)
                .data(if (componentState.isDarkModeEnabled()) it.urlDark ?: it.urlLight else it.urlLight)
                .crossfade(true)
                .build()
            val loader = LocalRoktImageLoader.current
            AsyncImage(
                model = request,
                contentDescription = "",
                imageLoader = loader,
                modifier = Modifier.fillMaxSize(),
                alignment = uiModel.backdropImagePosition,
                contentScale = uiModel.backdropImageScale
            )
        }

        // The popup is focusable, so back presses reach it. An outside click dismisses it only
        // when allowBackdropToClose is true.
        Popup(
            alignment = uiModel.overlayAlignment,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = uiModel.allowBackdropToClose,
            ),
            onDismissRequest = {
                onClosedByBackdrop()
                onEventSent(BaseContract.Event.DismissSelection)
            }
        ) {
            // With a background image model, a Box takes backgroundColor, or transparent when
            // there is none. The background Component is drawn first, beneath OverlayContent.
            uiModel.backgroundImageUiModel?.let { bgModel ->
                Box(modifier = Modifier.background(uiModel.backgroundColor ?: Color.Transparent)) {
                    // matchParentSize makes the background fill the Box without adding to its
                    // measured size, so OverlayContent alone sets the bounds.
                    val wrappedModifier = Modifier.matchParentSize()
                    Component(
                        bgModel,
                        breakpointIndex,
                        windowSize,
                        componentState,
                        wrappedModifier,
                        onEventSent = onEventSent
                    )
                    // Both branches render the same OverlayContent. The only difference is whether
                    // it sits above a background layer.
                    OverlayContent(
                        uiModel,
                        breakpointIndexToAccess,
                        breakpointIndex,
                        content,
                        windowSize,
                        componentState,
                        onEventSent,
                        modifier
                    )
                }
            } ?: OverlayContent(
                uiModel,
                breakpointIndexToAccess,
                breakpointIndex,
                content,
                windowSize,
                componentState,
                onEventSent,
                modifier
            )
        }
    }
}

/**
 * Receives both the clamped index, used for overlay-level lookups, and the raw breakpointIndex,
 * which is passed on to style calculation and child Components.
 */
@Composable
@Suppress("LongParameterList")
private fun OverlayContent(
    model: OverlayUiModel,
    breakpointIndexToAccess: Int,
    breakpointIndex: Int,
    content: @Composable (model: DistributionUiModel, modifier: Modifier) -> Unit,
    windowSize: DpSize,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resolves the style for the current transition state from the transition property,
    // predicates, window size, component state and raw breakpoint.
    var currentState =
        getStateStyle(
            model.transitionProperty,
            model.transitionPredicates,
            windowSize,
            componentState,
            breakpointIndex,
        ).value

    // The caller's modifier comes first. It is followed by the style modifier, updated with the
    // default overlay properties at the clamped breakpoint, and then vertical overflow handling
    // for that same breakpoint.
    Column(
        modifier = modifier
            .then(
                getModifier(
                    currentState
                        .updateTransitionData(
                            model.overlayProperties?.getOrNull(breakpointIndexToAccess)?.default,
                            model.transitionProperty,
                            componentState.isDarkModeEnabled(),
                            model.transitionDuration
                        ),
                    componentState.isDarkModeEnabled()
                )
            )
            .overflow(model.overflow[breakpointIndexToAccess], Orientation.Vertical),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val overviewModels = model.children
        overviewModels.forEach { overviewModel ->
            val child = findWrappedChild(overviewModel)
            // Only the default style of each breakpoint entry is kept, for reading alignment and
            // weight.
            val properties = when (child) {
                is BlockStateUiModel -> child.properties?.map { it.default }
                is StatelessUiModel -> child.properties?.map { it.default }
            }
            // Clamped against the child's own property list, so a child with fewer breakpoints
            // than the overlay uses its last entry.
            val currentBreakpointIndex = when {
                breakpointIndex <= (properties?.size ?: 0) - 1 -> breakpointIndex
                !properties.isNullOrEmpty() -> (properties?.size ?: 0) - 1
                else -> 0
            }

            // align and weight are Column-scope modifiers. A missing value contributes an empty
            // Modifier, so the child keeps Column's Start alignment and its natural height.
            val wrappedModifier = Modifier
                .then(
                    properties?.getOrNull(currentBreakpointIndex)?.alignSelfHorizontal
                        ?.let {
                            Modifier.Companion.align(
                                it.toHorizontalAlignment()
                            )
                        }
                        ?: Modifier)
                .then(
                    properties?.getOrNull(currentBreakpointIndex)?.weight
                        ?.let { Modifier.weight(it) }
                        ?: Modifier)
            // OneByOneUiModel children go to the caller's content lambda as the unwrapped child.
            // All others pass the original model to Component, along with the content lambda.
            when (child) {
                is OneByOneUiModel -> {
                    content(
                        child,
                        wrappedModifier
                    )
                }

                else -> Component(
                    overviewModel,
                    breakpointIndex,
                    windowSize,
                    componentState,
                    wrappedModifier,
                    content = content,
                    onEventSent = onEventSent
                )
            }
        }
    }
}
