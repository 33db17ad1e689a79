/*
 * Renders a clickable row whose own style and its children's styles follow the current breakpoint
 * and the row's press, focus and hover state. One remembered MutableInteractionSource feeds the
 * clickable, hoverable and focusable modifiers and the three collected states. Those states form a
 * PseudoState that picks the row's style block, which is then animated into a modifier. Each child
 * is read for per-state alignment and weight, then drawn through Component with the same
 * pseudo-state.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize

import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.BlockStateUiModel
import com.raltetia.core.uimodel.ButtonUiModelContract
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.StatelessUiModel
import com.raltetia.core.uimodel.getStateBlockElement
import com.raltetia.core.uimodel.toVerticalAlignment

@OptIn(ExperimentalComposeUiApi::class)
@Composable
@Suppress("CyclomaticComplexMethod", "LongParameterList", "UNUSED_PARAMETER", "LongMethod")
fun ButtonComponent(
    uiModel: ButtonUiModelContract,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
    ignoreChildrenForAccessibility: Boolean = false,
) {
    // Clamps breakpointIndex to the last valid index of properties: with 3 entries, breakpoint 5
    // gives 2, and null or empty properties give 0. The result also indexes verticalAlignments and
    // horizontalArrangements below.
    val selectedIndex: Int =
        if (breakpointIndex <= ((uiModel.properties?.size ?: 0) - 1)) breakpointIndex
        else {
            val properties = uiModel.properties
            if (properties.isNullOrEmpty()) 0 else {
                val propSize = uiModel.properties?.size ?: 0
                propSize - 1
            }
        }

    // remember keeps one source across recompositions. A new source on each recomposition would
    // drop the pressed, hovered and focused interactions it is tracking.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    val isFocused = interactionSource.collectIsFocusedAsState()
    val isHovered = interactionSource.collectIsHoveredAsState()
    // Keyed on the three booleans, so a new PseudoState is built only when one of them changes.
    // That change in turn invalidates the remembered style block below.
    val currentPseudoState = remember(
        isPressed.value,
        isFocused.value,
        isHovered.value
    )
    {
        PseudoState(
            isPressed.value,
            isFocused.value,
            isHovered.value
        )
    }
    // Recomputed only when the model, the pseudo-state or the clamped index changes.
    val modifierProperties: ModifierPropertiesUiModel = remember(uiModel, currentPseudoState, selectedIndex) {
        getStateBlockElement(currentPseudoState, selectedIndex, uiModel.properties)
    }
    // The breakpoint/state-driven target style from getStateStyle is animated from
    // modifierProperties over uiModel.transitionDuration. The resulting modifier is applied after
    // the interaction modifiers.
    val boxConfig = getModifier(
        transitionStyleState = updateTransitionData(
            targetState = getStateStyle(
                transitionProperty = uiModel.transitionProperty,
                transitionPredicates = uiModel.transitionPredicates,
                windowSize = windowSize,
                state = componentState,
                breakpointIndex = breakpointIndex
            ).value,
            baseState = modifierProperties,
            transitionProperty = uiModel.transitionProperty,
            isDarkMode = componentState.isDarkModeEnabled,
            transitionDuration = uiModel.transitionDuration
        ),
        isDarkModeEnabled = componentState.isDarkModeEnabled
    )

    Row(
        verticalAlignment = uiModel.verticalAlignments[selectedIndex].default,
        horizontalArrangement = uiModel.horizontalArrangements[selectedIndex].default,
        modifier = Modifier
            .then(modifier)
            .clickable(interactionSource, null, true, null, Role.Button) { onClicked() }
            .hoverable(interactionSource)
            .focusable(interactionSource = interactionSource)
            .then(boxConfig)
    ) {
        uiModel.children.forEach { child ->
            val childToRender = findWrappedChild(child)
            val childrenPressed = mutableListOf<ModifierPropertiesUiModel>()
            val childrenFocused = mutableListOf<ModifierPropertiesUiModel>()
            val childrenHovered = mutableListOf<ModifierPropertiesUiModel>()
            // For BlockStateUiModel, every entry yields its default. Pressed, focussed and hovered
            // entries are appended only when non-null, so those lists can be shorter than
            // childrenDefault.
            val childrenDefault: List<ModifierPropertiesUiModel>? = when (childToRender) {
                is BlockStateUiModel -> {
                    childToRender.properties?.map { blockState ->
                        blockState.pressed?.let { childrenPressed.add(it) }
                        blockState.focussed?.let { childrenFocused.add(it) }
                        blockState.hovered?.let { childrenHovered.add(it) }
                        blockState.default
                    }
                }
                is StatelessUiModel -> {
                    childToRender.properties?.map { statelessState ->
                        statelessState.default
                    }
                }
            }
            // Same clamping against the child's default count: with 2 defaults, breakpoint 4 gives
            // 1. getOrNull below turns any index outside a list into null instead of throwing.
            val index =
                if (breakpointIndex <= ((childrenDefault?.size ?: 0) - 1)) breakpointIndex
                else {
                    val properties = uiModel.properties
                    if (properties.isNullOrEmpty()) 0 else {
                        val propSize = childrenDefault?.size ?: 0
                        propSize - 1
                    }
                }
            val stateStylePressed = childrenPressed.getOrNull(index)
            val stateStyleFocused = childrenFocused.getOrNull(index)
            val stateStyleHovered = childrenHovered.getOrNull(index)
            val stateStyleDefault = childrenDefault?.getOrNull(index)
            // Priority is pressed, then focused, then hovered, then default. A state with no style
            // at this index falls through to the next.
            val debugStyle = when {
                isPressed.value && stateStylePressed != null -> stateStylePressed
                isFocused.value && stateStyleFocused != null -> stateStyleFocused
                isHovered.value && stateStyleHovered != null -> stateStyleHovered
                else -> stateStyleDefault
            }
            // Alignment and weight are added only when the chosen style defines them. align and
            // weight are RowScope modifiers, reachable here because this runs inside the Row
            // content.
            val rowModifier: Modifier = Modifier
                .then(
                    debugStyle?.let {
                        it.alignSelfVertical?.let { alignSelfVertical ->
                            Modifier.align(alignSelfVertical.toVerticalAlignment())
                        }
                    } ?: Modifier
                )
                .then(
                    debugStyle?.let {
                        it.weight?.let { weight -> Modifier.weight(weight.toFloat()) }
                    } ?: Modifier
                )
                .let { current ->
                    // Hides the child from accessibility services when requested
                    if (ignoreChildrenForAccessibility) {
                        current.semantics { invisibleToUser() }
                    } else {
                        current
                    }
                }

            // The child gets a fresh PseudoState from the row's interaction values, so it can
            // style itself by the parent's press, focus and hover.
            Component(
                uiModel = child,
                breakpointIndex = breakpointIndex,
                windowSize = windowSize,
                componentState = componentState,
                modifier = rowModifier,
                pseudoState = PseudoState(
                    isPressed.value,
                    isFocused.value,
                    isHovered.value
                ),
                onEventSent = onEventSent
            )
        }
    }
}
