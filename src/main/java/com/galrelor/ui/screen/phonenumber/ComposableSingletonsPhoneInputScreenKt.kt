/*
 * Holds one composable lambda that draws PhoneInputScreenLayout with previewState and a
 * PhoneInputScreenEvents whose callbacks do nothing, kept in a singleton object so every use
 * shares the same instance.
 */
package com.galrelor.ui.screen.phonenumber

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galrelor.ui.screen.phonenumber.model.PhoneInputScreenEvents

internal object `ComposableSingletons$PhoneInputScreenKt` {
    // Preview content: the layout with the preview state and no-op events
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-1`: @Composable () -> Unit =
        composableLambdaInstance(
            279331647,
            false,
            @Composable {
                PhoneInputScreenLayout(
                    previewState,
                    PhoneInputScreenEvents()
                )
            }
        ) as @Composable () -> Unit
}
