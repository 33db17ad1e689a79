/*
 * Pairs a label with a Date, plus a mutable flag, unselected by default.
 */
package com.galrelor.domain.explore

import java.util.Date

data class SearchDateItem(
    val displayName: String,
    var isSelected: Boolean = false,
    val date: Date
)
