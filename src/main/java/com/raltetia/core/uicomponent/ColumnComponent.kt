/*
 * Renders a vertical container described by a ColumnUiModel. It first clamps the breakpoint index,
 * picks the block element for the current pseudo state, and builds animated style data with
 * updateTransitionData. It then lays out each child with alignment, weight and fill modifiers and
 * hands the drawing to Component. A LaunchedEffect scans the children for horizontal stretch and
 * writes anyStretchItem, which the Column's width modifier reads. When that flag is true, the
 * column is sized to its intrinsic minimum width.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.AlignmentUiModel
import com.raltetia.core.uimodel.BlockStateUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.ColumnUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.StatelessUiModel
import com.raltetia.core.uimodel.getStateBlockElement
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.toHorizontalAlignment

@Composable
fun ColumnComponent(
    uiModel: ColumnUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ComponentState,
    pseudoState: PseudoState,
    onEventSent: (BaseContract.Event) -> Unit,
    distributionContent: @Composable (DistributionUiModel, Modifier) -> Unit,
    modifier: Modifier = Modifier
) {
    // Clamp the breakpoint index to the last available property entry
    val index = remember(uiModel, breakpointIndex) {
        // For example, with 3 property entries and breakpointIndex 5, the test 5 <= 2 fails and
        // the list is non-empty, so index becomes 2; null or empty properties give 0.
        if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
            breakpointIndex
        } else if (!uiModel.properties.isNullOrEmpty()) {
            (uiModel.properties?.size ?: 0) - 1
        } else {
            0
        }
    }

    // Keyed on the same inputs it reads, so the element is looked up again only when the model,
    // pseudo state or clamped index changes.
    val pseudoElement = remember(uiModel, pseudoState, index) {
        getStateBlockElement(pseudoState, index, uiModel.properties)
    }

    // Passing true merges all descendants into a single accessibility node; otherwise the plain
    // Modifier adds nothing.
    val accessibilityModifier = if (uiModel.groupDescendants) {
        Modifier.semantics(true) {}
    } else {
        Modifier
    }

    // The result supplies the alignment, vertical arrangement and intrinsicSize used by the Column
    // and the children below.
    val modifierData = updateTransitionData(
        stateStyle = getStateStyle(
            states = uiModel.transitionProperty,
            predicates = uiModel.transitionPredicates,
            windowSize = windowSize,
            componentState = componentState,
            breakpointIndex = breakpointIndex
        ).value,
        pseudoState = pseudoElement,
        property = uiModel.transitionProperty,
        isDarkTheme = componentState.isDarkModeEnabled(),
        transitionDuration = uiModel.transitionDuration
    )

    // Remembered without keys, so the same state object lives across recompositions and the effect
    // below must reset it itself.
    val anyStretchItem = remember { mutableStateOf(false) }
    // Detect whether any child stretches horizontally, which requires an intrinsic width
    LaunchedEffect(pseudoState, index) {
        // Without this reset, a true value left over from an earlier pseudo state or index would
        // keep the intrinsic width after no child stretches any more.
        anyStretchItem.value = false
        uiModel.children.forEach { child ->
            val children = findWrappedChildren(
                child,
                index,
                windowSize,
                componentState
            )

            // Produces one list of per-breakpoint default properties for each wrapped child; a
            // child whose properties are null contributes null.
            val defaultProperties = children.map {
                when (it) {
                    is BlockStateUiModel -> it.properties?.map { property ->
                        property.default
                    }
                    is StatelessUiModel -> it.properties?.map { property ->
                        property.default
                    }
                }
            }

            for (properties in defaultProperties) {
                // Each wrapped child is clamped against the length of its own property list, using
                // the same rule as the column index.
                val childIndex = if (breakpointIndex <= (properties?.size ?: 0) - 1) {
                    breakpointIndex
                } else if (!properties.isNullOrEmpty()) {
                    (properties?.size ?: 0) - 1
                } else {
                    0
                }
                // getOrNull yields null when childIndex is out of range, such as 0 for an empty
                // list, so that child is not treated as stretching.
                if (properties?.getOrNull(childIndex)?.alignSelfHorizontal == AlignmentUiModel.Stretch) {
                    anyStretchItem.value = true
                    // Leaves only the loop over this child's wrapped children; the outer forEach
                    // keeps running, but the flag stays true.
                    break
                }
            }
        }
    }

    // BiasAlignment maps -1 to start, 0 to centre and 1 to end.
    val alignment = BiasAlignment.Horizontal(modifierData.alignment)
    // Applying IntrinsicSize.Min width together with fillMaxWidth on the children makes every
    // stretched child as wide as the widest child, not as wide as the parent. The overflow list
    // must have an entry at the clamped index.
    Column(
        modifier = modifier
            .then(accessibilityModifier)
            .then(getModifier(modifierData, componentState.isDarkModeEnabled()))
            .then(if (modifierData.intrinsicSize != null || anyStretchItem.value) Modifier.width(IntrinsicSize.Min) else Modifier)
            .overflow(
                uiModel.overflow[index],
                Orientation.Vertical
            ),
        verticalArrangement = modifierData.verticalArrangement,
        horizontalAlignment = alignment
    ) {
        // Here each child is unwrapped once with findWrappedChild, rather than with the
        // findWrappedChildren list the effect uses.
        uiModel.children.forEach { child ->
            val wrappedChild = findWrappedChild(child)
            val defaultProperties = when (wrappedChild) {
                is BlockStateUiModel -> wrappedChild.properties?.map {
                    it.default
                }
                is StatelessUiModel -> wrappedChild.properties?.map {
                    it.default
                }
            }
            val childIndex = if (breakpointIndex <= (defaultProperties?.size ?: 0) - 1) {
                breakpointIndex
            } else if (!defaultProperties.isNullOrEmpty()) {
                (defaultProperties?.size ?: 0) - 1
            } else {
                0
            }

            // Modifiers are added in the order align, then weight, then fill, and only when the
            // child's properties for its clamped index define them.
            var childModifier: Modifier = Modifier
            defaultProperties?.getOrNull(childIndex)?.apply {
                alignSelfHorizontal?.let {
                    childModifier = childModifier.then(Modifier.align(it.toHorizontalAlignment()))
                }
                weight?.let {
                    childModifier = childModifier.then(Modifier.weight(it))
                }
            }
            // Any intrinsicSize in the style data stretches every child, whatever that child's own
            // alignSelfHorizontal is.
            if (modifierData.intrinsicSize != null) {
                childModifier = childModifier.then(Modifier.fillMaxWidth())
            } else if (defaultProperties?.getOrNull(childIndex)?.alignSelfHorizontal == AlignmentUiModel.Stretch) {
                childModifier = childModifier.then(Modifier.fillMaxWidth())
            }

            // Receives the unclamped breakpointIndex, so each nested component resolves its own
            // breakpoint index.
            Component(
                widget = child,
                breakpointIndex = breakpointIndex,
                windowSize = windowSize,
                componentState = componentState,
                modifier = childModifier,
                pseudoState = pseudoState,
                distributionContent = distributionContent,
                onEventSent = onEventSent
            )
        }
    }
}
