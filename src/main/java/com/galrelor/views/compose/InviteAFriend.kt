package com.galrelor.views.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clears the copy counter two seconds after the link was copied
private suspend fun resetCopyCount(count: MutableState<Int>) {
    // Cancelling the caller's coroutine during this delay skips the reset.
    delay(2000)
    count.value = 0
}
