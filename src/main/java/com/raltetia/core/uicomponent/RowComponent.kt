/*
 * Renders a row model as a Compose Row whose modifier, arrangement and vertical alignment come
 * from per-breakpoint, per-pseudo-state properties passed through transition styling. The
 * breakpoint index is clamped to each properties list before lookup, for the row and for every
 * child. A launched effect scans the children's wrapped models for a Stretch vertical alignment
 * and stores the result in state, which decides whether the row takes intrinsic minimum height.
 * Each child is then drawn through Component with its own alignment, weight and fill modifier.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.AlignmentUiModel
import com.raltetia.core.uimodel.BlockStateUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.RowUiModel
import com.raltetia.core.uimodel.StatelessUiModel
import com.raltetia.core.uimodel.getStateBlockElement
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.toVerticalAlignment

@Composable
fun RowComponent(
    uiModel: RowUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ComponentState,
    pseudoState: PseudoState,
    onEventSent: (BaseContract.Event) -> Unit,
    distributionContent: @Composable (DistributionUiModel, Modifier) -> Unit,
    modifier: Modifier = Modifier
) {
    // Clamps to the last available entry: with three property sets and breakpoint 5, the test 5 <=
    // 2 fails and the list is non-empty, so index 2 is used; with a null or empty list the index
    // becomes 0.
    val biasedBreakpointIndex =
        if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
            breakpointIndex
        } else if (!uiModel.properties.isNullOrEmpty()) {
            (uiModel.properties?.size ?: 0) - 1
        } else {
            0
        }
    // Re-resolved only when the model, the pseudo state or the clamped index changes.
    val properties: ModifierPropertiesUiModel? = remember(uiModel, pseudoState, biasedBreakpointIndex) {
        pseudoState.getStateBlockElement(biasedBreakpointIndex, uiModel.properties)
    }
    // Passing true as mergeDescendants makes accessibility services treat the row and its children
    // as one merged node.
    val accessibilityModifier = if (uiModel.groupDescendants) {
        Modifier.semantics(true) {}
    } else {
        Modifier
    }
    // Delegated with by, so reading style here makes the row recompose whenever that state
    // changes.
    val style by uiModel.transitionProperty.getStateStyle(
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    )
    val updatedTransitionData = style.updateTransitionData(
        properties,
        uiModel.transitionProperty,
        componentState.isDarkModeEnabled,
        uiModel.transitionDuration
    )
    // Starts false, and the effect runs after composition, so the first frame is laid out without
    // the stretch-driven intrinsic height; a recomposition follows if a stretch child is found.
    var anyStretchItem by remember { mutableStateOf(false) }
    // Detects whether any wrapped child stretches vertically, which requires an intrinsic row height
    LaunchedEffect(pseudoState, biasedBreakpointIndex) {
        // Reset first so that a pseudo state or breakpoint change that removes the last stretch
        // child also clears the flag.
        anyStretchItem = false
        uiModel.children.forEach { child ->
            val wrappedProperties = child.findWrappedChildren(
                biasedBreakpointIndex,
                windowSize,
                componentState
            ).map { wrappedChild ->
                when (wrappedChild) {
                    is BlockStateUiModel -> wrappedChild.properties?.map { it.default }
                    is StatelessUiModel -> wrappedChild.properties?.map { it.default }
                }
            }
            for (tempProperties in wrappedProperties) {
                // Same clamp as for the row, applied to each wrapped child's own list using the
                // raw breakpoint index.
                val index = if (breakpointIndex <= (tempProperties?.size ?: 0) - 1) {
                    breakpointIndex
                } else if (!tempProperties.isNullOrEmpty()) {
                    (tempProperties?.size ?: 0) - 1
                } else {
                    0
                }
                // getOrNull returns null for an out-of-range index, such as 0 when a child's
                // properties list is empty.
                if (tempProperties?.getOrNull(index)?.alignSelfVertical == AlignmentUiModel.Stretch) {
                    anyStretchItem = true
                    // The break only leaves the loop over this child's wrapped entries; forEach
                    // still visits the remaining children, which can only set the flag to true
                    // again.
                    break // Exit early if we found a stretch alignment
                }
            }
        }
    }
    Row(
        modifier = modifier
            .then(accessibilityModifier)
            .then(updatedTransitionData.getModifier(componentState.isDarkModeEnabled))
            .then(
                if (updatedTransitionData.intrinsicSize == null && !anyStretchItem) {
                    Modifier
                } else {
                    Modifier.height(IntrinsicSize.Min)
                }
            )
            .overflow(uiModel.overflow[biasedBreakpointIndex], Orientation.Horizontal),
        horizontalArrangement = updatedTransitionData.horizontalArrangement,
        verticalAlignment = BiasAlignment.Vertical(updatedTransitionData.alignment)
    ) {
        // Each child's properties are resolved here from findWrappedChild, separately from the
        // effect's scan, and the index is clamped again.
        uiModel.children.forEach { child ->
            val tempProperties: List<ModifierPropertiesUiModel>? = when (val wrappedChild = child.findWrappedChild()) {
                is BlockStateUiModel -> wrappedChild.properties?.map { it.default }
                is StatelessUiModel -> wrappedChild.properties?.map { it.default }
            }
            val childIndex = if (breakpointIndex <= (tempProperties?.size ?: 0) - 1) {
                breakpointIndex
            } else if (!tempProperties.isNullOrEmpty()) {
                (tempProperties?.size ?: 0) - 1
            } else {
                0
            }
            // For an empty list, getOrNull at index 0 yields null, and every modifier below then
            // falls back to plain Modifier.
            val childProperties = tempProperties?.getOrNull(childIndex)
            val childModifier: Modifier = Modifier
                .then(
                    childProperties?.alignSelfVertical?.toVerticalAlignment()?.let { alignment ->
                        Modifier.align(alignment)
                    } ?: Modifier
                )
                .then(
                    childProperties?.weight?.let {
                        Modifier.weight(it)
                    } ?: Modifier
                )
                .then(
                    if (updatedTransitionData.intrinsicSize != null) {
                        Modifier.fillMaxHeight()
                    } else {
                        childProperties?.alignSelfVertical?.let {
                            if (it == AlignmentUiModel.Stretch) {
                                Modifier.fillMaxHeight()
                            } else {
                                null
                            }
                        } ?: Modifier
                    }
                )
            // The child receives the unclamped breakpoint index; the clamped one only chose this
            // row's alignment, weight and fill for it.
            Component(
                uiModel = child,
                windowSize = windowSize,
                breakpointIndex = breakpointIndex,
                componentState = componentState,
                modifier = childModifier,
                pseudoState = pseudoState,
                distributionContent = distributionContent,
                sendEvent = onEventSent
            )
        }
    }
}
