/*
 * Immutable state of a loading flag, class schedule items and an optional error; the defaults mean
 * idle, empty and error-free.
 */
package com.galrelor.domain.dataModels.schedule

import com.galrelor.domain.ClassTypeObject

data class ScheduleStateLegacy(
    val isLoading: Boolean = false,
    val classScheduleItems: List<ClassTypeObject> = emptyList(),
    val error: String? = null,
)
