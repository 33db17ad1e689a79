/*
 * Describes a deal offer with its conditions and error texts; copies share one isEligibleDeal
 * Compose state, which starts true.
 */
package com.galrelor.ui.screen.deals.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class DealDetailsOfferData(
    val offerText: String,
    val title: String,
    val conditionList: List<DealConditionData> = emptyList(),
    val isEligibleDeal: MutableState<Boolean> = mutableStateOf(true),
    val errorTitle: String,
    val errorMessage: String
)
