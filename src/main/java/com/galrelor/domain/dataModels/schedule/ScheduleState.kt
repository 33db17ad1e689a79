package com.galrelor.domain.dataModels.schedule

/**
 * The defaults describe an idle state: not loading, no items and no error.
 */
data class ScheduleState(
    val isLoading: Boolean = false,
    val classScheduleItems: List<ClassAttributes> = emptyList(),
    val error: String? = null
)
