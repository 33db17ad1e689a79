package com.galrelor.views.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Sets the copy-link counter back to zero after two seconds
suspend fun resetCopyLinkCount(copyLinkClicked: MutableState<Int>) {
    // If the calling coroutine is cancelled during the wait, the count is left unchanged.
    delay(2000)
    copyLinkClicked.value = 0
}
