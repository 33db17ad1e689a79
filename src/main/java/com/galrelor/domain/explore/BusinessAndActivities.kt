/*
 * Groups activities under an optional Location; isExpanded is mutable, starts false, and counts
 * toward equality.
 */
package com.galrelor.domain.explore

import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location

data class BusinessAndActivities(
    val business: Location? = null,
    val activities: List<ClassTypeObject>,
    var isExpanded: Boolean = false
)
