/*
 * Pairs an activity name with the list of ClassTypeObject entries under it.
 */
package com.galrelor.domain.explore

import com.galrelor.domain.ClassTypeObject

data class ActivitySchedule(
    val activityName: String,
    val classes: List<ClassTypeObject>
)
