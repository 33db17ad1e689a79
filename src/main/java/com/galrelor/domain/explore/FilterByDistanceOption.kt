/*
 * Holds a distance value plus a mutable selection flag, unselected by default.
 */
package com.galrelor.domain.explore

data class FilterByDistanceOption(val distance: Int, var isSelected: Boolean = false)
