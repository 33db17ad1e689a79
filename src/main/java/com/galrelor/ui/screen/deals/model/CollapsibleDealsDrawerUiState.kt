/*
 * Carries one collapsible deal drawer's texts and callbacks; expanded and eligibilityStatus are
 * Compose states that both start true, so writing them recomposes their readers.
 */
package com.galrelor.ui.screen.deals.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class CollapsibleDealsDrawerUiState(
    val tagText: String,
    val dealName: String,
    val conditionList: List<String> = emptyList(),
    val expanded: MutableState<Boolean> = mutableStateOf(true),
    val onExpand: () -> Unit,
    val eligibilityStatus: MutableState<Boolean> = mutableStateOf(true),
    val errorTitle: String,
    val errorMessage: String,
    val qualifiedServicesText: String,
    val onQualifiedServicesClick: (Int) -> Unit
)
