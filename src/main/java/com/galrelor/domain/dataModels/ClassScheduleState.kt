/*
 * Holds a class schedule screen's loading flag, loaded items and error text.
 */
package com.galrelor.domain.dataModels

import com.galrelor.domain.ClassTypeObject

data class ClassScheduleState(
    val isLoading: Boolean = false,
    val classScheduleItems: List<ClassTypeObject> = emptyList(),
    val error: String = ""
)
