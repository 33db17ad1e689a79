package com.galrelor.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrelor.ui.theme.LorrenorTheme
import kotlinx.coroutines.launch

/**
 * Lorrenor Modal Bottom Sheet
 *
 * A reusable bottom sheet that uses Material 3's ModalBottomSheet with Lorrenor theming.
 * Can be controlled programmatically via the visible and state parameters.
 *
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MbModalBottomSheet(
    modifier: Modifier = Modifier,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
    visible: Boolean = true,
    showCloseButton: Boolean = true,
    onDismiss: () -> Unit = {},


    /** Content displayed below the close button or the top spacer */
    content: @Composable () -> Unit,
) {
    // Track visibility state locally so it can be dismissed
    var isVisible by remember { mutableStateOf(visible) }
    // This scope is tied to this composition, so a running hide() is cancelled if the sheet leaves
    // composition.
    val scope = rememberCoroutineScope()

    // onDismiss fires right away, before the hide animation ends, not once the sheet is gone.
    val onCloseClick = {
        // 1. Start the hiding animation
        scope.launch {
            state.hide()
        }
        // 2. Only remove the UI component ONCE the animation is finished
            .invokeOnCompletion {
                // hide() can be cancelled, for example by a new drag, and the completion handler
                // still runs, so the sheet is removed only if it really ended up hidden.
                if (!state.isVisible) {
                    isVisible = false
                }
            }

        onDismiss()
    }

    // Control visibility via the local isVisible state
    if (isVisible) {
        // Taken from visible only on first composition; later changes to visible do not reopen or
        // close the sheet.
        ModalBottomSheet(
            onDismissRequest = {
                isVisible = false
                onDismiss()
            },
            modifier = modifier.fillMaxWidth(),
            sheetState = state,
            dragHandle = {},
        ) {
            // Either the close button or an equally sized spacer at the top of the sheet
            if (showCloseButton) Close(onClose = onCloseClick)
            else Spacer(Modifier.size(24.dp))

            content()
        }
    }
}

@Composable
private fun MbModalBottomSheetPreview() {
    LorrenorTheme {
    }
}

//implicit close button
@Composable
private fun Close(
    onClose: () -> Unit = {},
) {
    // Arrangement.End keeps the close button at the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CloseButton(
            onClick = onClose,
        )
    }
}
