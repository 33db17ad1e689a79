/*
 * Describes one top-bar action: icon, optional label, observable badge count, click handler.
 */
package com.galrelor.ui.common.views

import androidx.compose.runtime.MutableState

data class TopBarMenuItem(
    val iconResId: Int,
    val contentDescription: String? = null,
    val badgeCount: MutableState<Int>? = null,
    val onClick: () -> Unit
)
