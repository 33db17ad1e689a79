/*
 * Wraps ButtonComponent with toggle behaviour. Its accessibility action flips the custom state
 * stored under customStateKey between 0 and 1 by sending a SetCustomState event. Other events
 * reach onEventSent unchanged.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.ui.BaseContract
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.core.uimodel.ToggleButtonUiModel

@Composable
internal fun ToggleButtonComponent(
    uiModel: ToggleButtonUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ComponentState,
    onEventSent: (BaseContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A missing key counts as 0, so the first action sends 1, and any nonzero value, such as 2,
    // goes back to 0.
    val customAction = {
        val currentState = componentState.customStateMap.getOrDefault(uiModel.customStateKey, 0)
        val nextState = if (currentState == 0) 1 else 0
        onEventSent(
            BaseContract.Event.SetCustomState(uiModel.customStateKey, nextState),
        )
    }
    ButtonComponent(
        uiModel = uiModel,
        windowSize = windowSize,
        breakpointIndex = breakpointIndex,
        componentState = componentState,
        onEventSent = onEventSent,
        accessibilityAction = customAction,
        modifier = modifier,
    )
}
