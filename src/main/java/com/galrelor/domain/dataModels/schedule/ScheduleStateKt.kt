@file:JvmName("ScheduleStateKt")

package com.galrelor.domain.dataModels.schedule

import com.galrelor.domain.datamapper.toClassListItem
import com.galrelor.ui.component.mbClass.ClassScheduleState

/**
 * Arguments are positional; every item is mapped in order, and isLoading and error pass through
 * unchanged.
 */
fun ScheduleState.toClassScheduleState() = ClassScheduleState(
    isLoading,
    classScheduleItems.map { it.toClassListItem() },
    error
)
