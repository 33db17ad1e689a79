/*
 * Immutable schedule resource pairing a string id and type with ScheduleAttributesDTO attributes,
 * compared by value.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.data.dataModels.schedule.ScheduleAttributesDTO

data class BusinessScheduleDataResource(
    val id: String,
    val type: String,
    val attributes: ScheduleAttributesDTO
)
