/*
 * Pairs a subtype string with class attributes that may be null.
 */
package com.galrelor.data.dataModels.schedule

class ScheduleAttributesDTO(
        val subType: String,
        val attributes: ClassAttributesDTO?
)
