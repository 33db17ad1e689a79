/*
 * Pairs a tab title and an id, empty by default, with the composable that draws the tab.
 */
package com.galrelor.ui.common.model

import androidx.compose.runtime.Composable

data class TabContent(
    val title: String,
    val id: String = "",
    val action: @Composable () -> Unit
)
