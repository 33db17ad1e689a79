/*
 * Decides what to do with the modal sheet's current value when run as a coroutine block. If the
 * sheet is hidden, it calls activity.handleBottomSheetAtHiddenState with the open flag, the sheet
 * state and a callback built from the view model; any other value is only logged under
 * BottomSheetActivity.TAG.
 */
package com.raltetia.roktsdk.ui.bottomsheet

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.raltetia.roktsdk.ui.RoktViewModel
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetActivityScreenContent3(
    private val modalBottomSheetState: ModalBottomSheetState,
    private val activity: BottomSheetActivity,
    private val isSheetOpened: MutableState<Boolean>,
    private val viewModel: RoktViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // currentValue is read once when the block runs, so a later change of the sheet's value is
        // not handled by this call.
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                activity.handleBottomSheetAtHiddenState(
                    isSheetOpened,
                    modalBottomSheetState,
                    BottomSheetActivityScreenContent31(viewModel),
                )
            }

            else -> LogInstrumentation.i(
                BottomSheetActivity.TAG,
                "Bottom sheet ${modalBottomSheetState.currentValue} state",
            )
        }
    }
}
