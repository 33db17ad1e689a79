/*
 * Captures the layout scope's current constraint container as a RawConstraintSet each time it is
 * invoked. It routes that set either into the start and end states or into the channel.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class CaptureConstraintSet(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : Function0<Unit> {
    override fun invoke() {
        // Wraps a clone of the container object rather than the live object itself.
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // The first captured set seeds both states; later sets are sent through the channel
        if (start.value == null || end.value == null) {
            @Suppress("AssignedValueIsNeverRead")
            start.value = newConstraintSet
            end.value = start.value
        } else {
            // trySend does not suspend, so invoke can run without a coroutine.
            channel.trySend(newConstraintSet)
        }
    }
}
