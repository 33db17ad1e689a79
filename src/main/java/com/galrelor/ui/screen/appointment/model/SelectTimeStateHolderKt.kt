@file:JvmName("SelectTimeStateHolderKt")

package com.galrelor.ui.screen.appointment.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Unkeyed remember: an is24hrTime change after the first composition is ignored.
 */
@Composable
fun rememberSelectTimeState(is24hrTime: Boolean = false): SelectTimeStateHolder = remember {
    SelectTimeStateHolder(is24hrTime = is24hrTime)
}
