/*
 * Pairs a display label with a sorting-option string; selection starts false.
 */
package com.galrelor.domain.explore

data class SortOptionItem(
    val displayName: String,
    val sortingOption: String,
    var isSelected: Boolean = false
)
