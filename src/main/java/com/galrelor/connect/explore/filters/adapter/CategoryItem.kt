/*
 * Holds one grid tile's category and whether it is selected.
 */
package com.galrelor.connect.explore.filters.adapter

import com.galrelor.connect.classes.ClassCategory

data class CategoryItem(
        val category: ClassCategory,
        val isSelected: Boolean = false
)
