/*
 * Renders a box from a BoxUiModel by resolving, for the current pseudo state and a clamped
 * breakpoint, its property block and content alignment. It then builds one modifier chain from the
 * caller's modifier, optional semantics merging, transition-driven style and overflow handling.
 * Each child gets its own modifier from the default properties of its wrapped model at its own
 * clamped breakpoint, and is drawn through Component. The private alignment helper maps a child's
 * vertical self alignment onto a Box alignment in the parent's horizontal column.
 */
package com.raltetia.core.uicomponent

import android.annotation.SuppressLint
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.AlignmentUiModel
import com.raltetia.core.uimodel.BlockStateUiModel
import com.raltetia.core.uimodel.BoxUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.StatelessUiModel
import com.raltetia.core.uimodel.getStateBlockElement
import com.raltetia.core.uimodel.overflow

@SuppressLint("ComposeComposableModifier")
@Composable
internal fun BoxComponent(
    uiModel: BoxUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ComponentState,
    pseudoState: PseudoState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
    distributionContent: @Composable ((DistributionUiModel, Modifier) -> Unit)? = null
) {
    // Clamp the breakpoint index to the last available properties entry
    val currentBrkpointIndex =
        if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
            // With three entries, index 1 stays 1 and index 5 becomes 2; with null or empty
            // properties the bound is -1, so a non-negative index reaches the final branch and
            // yields 0.
            breakpointIndex
        } else if (!uiModel.properties.isNullOrEmpty()) {
            (uiModel.properties?.size ?: 0) - 1
        } else {
            0
        }

    // Recomputed only when the model, the pseudo state or the clamped index changes.
    val mModifierProperties = remember(uiModel, pseudoState, currentBrkpointIndex) {
        pseudoState.getStateBlockElement(currentBrkpointIndex, uiModel.properties)
    }
    val alignments = remember(uiModel, pseudoState, currentBrkpointIndex) {
        // Falls back to TopStart when no alignment resolves for this state and breakpoint.
        pseudoState.getStateBlockElement(currentBrkpointIndex, uiModel.alignments) ?: Alignment.TopStart
    }

    // An empty receiver, so the semantics node below only merges descendants and sets no
    // properties of its own.
    val accessibilityModifier: SemanticsPropertyReceiver.() -> Unit = {}

    // Merging is applied only when groupDescendants is true; otherwise this contributes a plain
    // Modifier.
    val groupModifier = uiModel.groupDescendants
        .takeIf { groupDescendants -> groupDescendants }
        ?.run { Modifier.semantics(true, accessibilityModifier) } ?: Modifier

    // This call receives the raw breakpointIndex, not the clamped one used for properties and
    // alignment.
    val styleState by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    )

    // Combines the resolved style state, the property block, the dark mode flag and the duration;
    // the result is turned into a modifier in the chain below.
    val mTransitionData = updateTransitionData(
        styleState,
        mModifierProperties,
        uiModel.transitionProperty,
        componentState.isDarkModeEnabled(),
        uiModel.transitionDuration
    )

    // Order of the chain: caller modifier, grouping semantics, style modifier, then overflow,
    // which is looked up by the clamped index and told the ancestor scrolls vertically.
    val finalModifier = modifier
        .then(groupModifier).then(getModifier(mTransitionData, componentState.isDarkModeEnabled()))
        .overflow(
            overflowUiModel = uiModel.overflow[currentBrkpointIndex],
            ancestorScrollOrientation = Orientation.Vertical
        )

    Box(
        contentAlignment = alignments,
        modifier = finalModifier
    ) {

        // Each child's per-breakpoint properties are reduced to their default entries; the when
        // covers the two wrapped model kinds.
        uiModel.children.forEach { child ->
            val modifierProperties = when (val component = child.findWrappedChild()) {

                is BlockStateUiModel -> {component.properties?.map { modifierProperties ->
                    modifierProperties.default
                }}

                is StatelessUiModel -> {component.properties?.map { modifierProperties ->
                    modifierProperties.default
                }}
            }

            // Same clamping as for the box itself, applied to the child's own list, so a child
            // with a single entry uses it at every breakpoint.
            val currentModifierBrkpointIndex =
                if (breakpointIndex <= (modifierProperties?.size ?: 0) - 1) {
                    breakpointIndex
                } else if (!modifierProperties.isNullOrEmpty()) {
                    (modifierProperties?.size ?: 0) - 1
                } else {
                    0
                }

            var currentModifier: Modifier =
                Modifier

            // A vertical self alignment is turned into a Box alignment that keeps the parent's
            // horizontal position.
            modifierProperties?.getOrNull(currentModifierBrkpointIndex)?.let { modifierPropertiesUiModel ->
                modifierPropertiesUiModel.alignSelfVertical?.let { selfAlignment ->
                    currentModifier =
                        currentModifier.then(
                            Modifier.align(
                                getBoxContentAlignment(
                                    parentAlignment = alignments,
                                    childAlignment = selfAlignment
                                )
                            )
                        )
                }
            }

            // matchParentSize is appended after any alignment, so a child can carry both.
            modifierProperties?.getOrNull(currentModifierBrkpointIndex)?.let { modifierPropertiesUiModel ->
                if (modifierPropertiesUiModel.matchParentSize) {
                    currentModifier =
                        currentModifier.then(
                            Modifier.matchParentSize()
                        )
                }
            }

            // The child is passed the unclamped breakpointIndex along with the modifier built
            // above.
            Component(
                data = child,
                brkPointIndex = breakpointIndex,
                windowWidthState = windowSize,
                componentState = componentState,
                modifier = currentModifier,
                distributionContent = distributionContent,
                onEventSent = onEventSent
            )
        }
    }
}

/**
 * Get the box content alignment for child alignments to handle self align center, top, bottom
 * @param parentAlignment the parent alignment
 * @param childAlignment the child alignment
 * @return BoxScope content alignment
 * */
private fun getBoxContentAlignment(
    parentAlignment: Alignment,
    childAlignment: AlignmentUiModel
) = when (parentAlignment) {
    // Centre column: for parent Center and child End the result is BottomCenter; any child value
    // other than Center or End gives the top position.
    Alignment.TopCenter, Alignment.Center, Alignment.BottomCenter -> {
        when (childAlignment) {
            AlignmentUiModel.Center -> Alignment.Center
            AlignmentUiModel.End -> Alignment.BottomCenter
            else -> Alignment.TopCenter
        }
    }

    // End column: the child's value picks the vertical position while the horizontal position
    // stays at the end.
    Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> {
        when (childAlignment) {
            AlignmentUiModel.Center -> Alignment.CenterEnd
            AlignmentUiModel.End -> Alignment.BottomEnd
            else -> Alignment.TopEnd
        }
    }

    else -> {
        // Every other parent alignment, including the start-side ones, places the child in the
        // start column.
        when (childAlignment) {
            AlignmentUiModel.Center -> Alignment.CenterStart
            AlignmentUiModel.End -> Alignment.BottomStart
            else -> Alignment.TopStart
        }
    }
}
