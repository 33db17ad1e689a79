/*
 * Shows or hides a group of child components depending on whether the `WhenUiModel` condition
 * holds for the current offer, window size, breakpoint and custom state. The condition result is
 * held in remembered state and recomputed only when `componentState`, `windowSize` or
 * `breakpointIndex` changes. A second flag, keyed on that result, drives one `AnimatedVisibility`
 * per child, and a launched effect switches it on after composition whenever enter or exit
 * transitions are set.
 */
package com.raltetia.core.uicomponent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.DistributionUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.WhenUiModel
import com.raltetia.core.uimodel.evaluate
import com.raltetia.core.uimodel.getViewableItems

@Composable
fun WhenComponent(
    uiModel: WhenUiModel,
    breakpointIndex: Int,
    windowSize: DpSize,
    componentState: ComponentState,
    pseudoState: PseudoState,
    onEventSent: (BaseContract.Event) -> Unit,
    distributionContent: @Composable (DistributionUiModel, Modifier) -> Unit,
    modifier: Modifier = Modifier
) {
    // Re-evaluated when componentState, windowSize or breakpointIndex changes.
    val evaluationResult = remember(componentState, windowSize, breakpointIndex) {
        // The result is a Boolean: the `&&` and `if` checks below use it directly.
        mutableStateOf(
            evaluate(
                uiModel,
                windowSize,
                componentState.currentOffer,
                componentState.totalOffer,
                getViewableItems(breakpointIndex, componentState.viewableItems),
                uiModel.isDarkModeEnabled,
                componentState.customStateMap,
                componentState.creativeCopy
            )
        )
    }

    // Shown at once only when no transitions are set; otherwise the effect below turns it on so the enter animation runs.
    val visible = remember(evaluationResult.value) {
        // Example: the result is true and a fade enter is set, so this starts false and the effect
        // below sets it to true. If the result turns false, this key changes, the flag is
        // recreated as false, and the exit transition runs.
        mutableStateOf(
            evaluationResult.value &&
                    uiModel.enterTransitions == EnterTransition.None &&
                    uiModel.exitTransitions == ExitTransition.None
        )
    }

    // This runs after the first frame has drawn the children hidden, so the false-to-true change
    // plays the enter animation.
    LaunchedEffect(evaluationResult.value) {
        // The `!visible.value` check skips the write when the flag already started true because no
        // transitions are set.
        if (evaluationResult.value && !visible.value) {
            visible.value = true
        }
    }

    // Every child shares one visibility flag, so all children enter and exit together. An empty
    // children list draws nothing.
    uiModel.children.forEach { item ->
        val itemModifier = modifier
        AnimatedVisibility(
            visible = visible.value,
            modifier = itemModifier,
            enter = uiModel.enterTransitions,
            exit = uiModel.exitTransitions
        ) {
            // The same `modifier` goes both to the animation wrapper and, as `parentModifier`, to
            // the child.
            Component(
                model = item,
                breakpointIndex = breakpointIndex,
                windowSize = windowSize,
                componentState = componentState,
                parentModifier = modifier,
                pseudoState = pseudoState,
                distributionContent = distributionContent,
                onEventSent = onEventSent
            )
        }
    }
}
