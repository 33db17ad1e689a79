/*
 * Holds one filter option's type, its label and whether it is selected.
 */
package com.galrelor.connect.fragments.search

data class FilterModel(
    val newFilterType: NewFilterType,
    var filterString: String,
    var isSelected: Boolean = false
)
