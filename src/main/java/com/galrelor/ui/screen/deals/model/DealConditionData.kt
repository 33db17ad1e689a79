/*
 * Pairs a condition's text with an integer resource id, compared by value.
 */
package com.galrelor.ui.screen.deals.model

data class DealConditionData(
    val resourceId: Int,
    val conditionText: String,
)
