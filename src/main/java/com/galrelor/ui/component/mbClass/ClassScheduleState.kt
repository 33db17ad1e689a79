/*
 * Bundles a loading flag, the list of class items and an optional error message.
 */
package com.galrelor.ui.component.mbClass

data class ClassScheduleState(
    val isLoading: Boolean = false,
    val classScheduleItems: List<ClassListItem> = emptyList<ClassListItem>(),
    val error: String? = null
)
