/*
 * Renders a bottom sheet as a vertical, top-aligned Column of child components, styled for the
 * current breakpoint. BottomSheetComponent picks a properties index that stays within range,
 * optionally stacks a background image behind the content in a Box, and then delegates to
 * BottomSheetContent. BottomSheetContent merges transition state styling with that breakpoint's
 * default properties and applies vertical overflow. For each child it builds alignment and weight
 * modifiers from the child's own index-clamped properties, then either hands OneByOneUiModel
 * children to the caller's content lambda or renders them through Component.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.BlockStateUiModel
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.core.uimodel.StatelessUiModel
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.toHorizontalAlignment

@Composable
fun BottomSheetComponent(
    uiModel: BottomSheetUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    content: @Composable (distribution: DistributionUiModel, modifier: Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Clamp the breakpoint to the last available properties entry
    val breakpointIndexToAccess = when {
        // Worked example: with 3 properties entries and breakpointIndex 5, this branch fails (5 >
        // 2) and the next yields 2, while null or empty properties fall through to 0.
        breakpointIndex <= (uiModel.properties?.size ?: 0) - 1 -> {
            breakpointIndex
        }
        !uiModel.properties.isNullOrEmpty() -> {
            (uiModel.properties?.size ?: 0) - 1
        }
        else -> 0
    }

    val modelBackgroundColor = uiModel.backgroundColor
    val modelBackgroundImage = uiModel.backgroundImageUiModel
    if (modelBackgroundImage != null) {
        // The Box takes the caller's modifier and color, and the image fills it via
        // matchParentSize, so the content decides the size. The inner content gets a plain
        // Modifier because the outer one is already applied here.
        Box(
            modifier = modifier.background(modelBackgroundColor ?: Color.Transparent),
        ) {
            // The image receives the raw breakpointIndex rather than the clamped one.
            Component(
                model = modelBackgroundImage,
                breakpointIndex = breakpointIndex,
                windowSize = windowSize,
                componentState = componentState,
                modifier = Modifier.matchParentSize(),
                onEventSent = onEventSent,
            )

            BottomSheetContent(
                uiModel = uiModel,
                windowSize = windowSize,
                breakpointIndexToAccess = breakpointIndexToAccess,
                breakpointIndex = breakpointIndex,
                content = content,
                componentState = componentState,
                onEventSent = onEventSent,
                modifier = Modifier,
            )
        }
    } else {
        BottomSheetContent(
            uiModel = uiModel,
            windowSize = windowSize,
            breakpointIndexToAccess = breakpointIndexToAccess,
            breakpointIndex = breakpointIndex,
            content = content,
            componentState = componentState,
            onEventSent = onEventSent,
            modifier = modifier,
        )
    }
}

@Composable
private fun BottomSheetContent(
    uiModel: BottomSheetUiModel,
    windowSize: DpSize,
    breakpointIndexToAccess: Int,
    breakpointIndex: Int,
    content: @Composable (distribution: DistributionUiModel, modifier: Modifier) -> Unit,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Style chosen from the current componentState and raw breakpointIndex; its value is merged
    // with the breakpoint's default properties in updateTransitionData below.
    val transitionData = getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )

    val modelModifier =
        uiModel.properties?.getOrNull(breakpointIndexToAccess)?.default
    // Read with the same clamped index as modelModifier, so overflow and styling come from the
    // same breakpoint entry.
    val overflow = uiModel.overflow[breakpointIndexToAccess]

    // Read once so updateTransitionData and getModifier resolve colors for the same theme.
    val isDarkModeEnabled = componentState.isDarkModeEnabled()
    Column(
        modifier = modifier.then(
            updateTransitionData(
                transitionData = transitionData.value,
                default = modelModifier,
                transitionProperty = uiModel.transitionProperty,
                isDarkModeEnabled = isDarkModeEnabled,
                transitionDuration = uiModel.transitionDuration,
            ).getModifier(
                isDarkModeEnabled = isDarkModeEnabled,
            ),
        ).overflow(
            overflow = overflow,
            scrollOrientation = Orientation.Vertical,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        uiModel.children.forEach { child ->
            val modelToUse = child.findWrappedChild()
            // Used as an expression with no else, so these two branches must cover every type
            // findWrappedChild can return.
            val properties = when (modelToUse) {
                is BlockStateUiModel -> {
                    modelToUse.properties?.map { it.default }
                }

                is StatelessUiModel -> {
                    modelToUse.properties?.map { it.default }
                }
            }

            // Clamped per child because each child may hold a different number of breakpoint
            // entries; e.g. breakpointIndex 3 with a child holding 2 entries uses index 1.
            val childIndexToAccess = when {
                breakpointIndex <= (properties?.size ?: 0) - 1 -> {
                    breakpointIndex
                }

                !properties.isNullOrEmpty() -> {
                    (properties?.size ?: 0) - 1
                }

                else -> 0
            }

            // Starts empty and collects alignment, then weight. When the child sets neither, it
            // stays a plain Modifier.
            var weightModifier: Modifier = Modifier
            properties?.getOrNull(childIndexToAccess)?.alignSelfHorizontal?.let {
                Modifier.align(
                    it.toHorizontalAlignment(),
                )
            }?.let {
                weightModifier = weightModifier.then(
                    it,
                )
            }
            properties?.getOrNull(childIndexToAccess)?.weight?.let {
                // With fill set to false, the child may take up to its weighted share of height
                // but is not forced to fill it.
                Modifier.weight(it, false)
            }?.let {
                weightModifier = weightModifier.then(
                    it,
                )
            }

            if (modelToUse is OneByOneUiModel) {
                // Receives the unwrapped model, whereas Component below gets the original child,
                // and only the alignment and weight modifier is passed along.
                content(modelToUse, weightModifier)
            } else {
                Component(
                    model = child,
                    modifier = weightModifier,
                    componentState = componentState,
                    breakpointIndex = breakpointIndex,
                    windowSize = windowSize,
                    onEventSent = onEventSent,
                    content = content,
                )
            }
        }
    }
}
