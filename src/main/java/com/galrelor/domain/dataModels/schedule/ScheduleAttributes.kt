/*
 * Pairs an optional subtype with replaceable, nullable class attributes.
 */
package com.galrelor.domain.dataModels.schedule

data class ScheduleAttributes(
    val subType: String?,
    var attributes: ClassAttributes?
)
