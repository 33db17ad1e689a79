/*
 * Schedule loading, items and error; defaults mean idle and empty.
 */
package com.galrelor.domain.dataModels.schedule

import com.galrelor.domain.datamapper.toClassListItem
import com.galrelor.ui.component.mbClass.ClassScheduleState

data class ScheduleState(
    val isLoading: Boolean = false,
    val classScheduleItems: List<ClassAttributes> = emptyList(),
    val error: String? = null
)

/**
 * Maps each item through toClassListItem, keeping isLoading and error unchanged.
 */
fun ScheduleState.toClassScheduleState() = ClassScheduleState(
    isLoading,
    classScheduleItems.map { it.toClassListItem() },
    error
)
