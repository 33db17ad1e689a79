/*
 * Immutable value for one scheduled class. It nests this package's staff, purchase option and
 * pricing token DTOs alongside the gateway's course, room and status models, and nothing is parsed
 * or checked here.
 */
package com.galrelor.data.dataModels.schedule

import com.galrelor.connect.utils.api.gateway.model.ClassStatus
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.Room

/**
 * Only isFreeToEnroll and livestreamEnabled have defaults, both false. contentFormats has no
 * default and can't be null, so a list must always be passed.
 */
data class ClassAttributesDTO(
    val capacity: Int?,
    val startTime: String?,
    val endTime: String?,
    val duration: Int?,
    val staff: StaffDTO?,
    val course: CourseAttributes?,
    val inventoryRefJson: String?,
    val openings: Int?,
    val webOpenings: Int?,
    val dpOpenings: Int?,
    val purchaseOption: PurchaseOptionDTO?,
    val prerequisiteNotes: String?,
    val isFreeToEnroll: Boolean = false,
    val cancellationPolicy: String?,
    val refundPolicy: String?,
    val livestreamEnabled: Boolean = false,
    val contentFormats: List<String>,
    val room: Room?,
    val status: ClassStatus?,
    val pricingToken: PricingTokenDTO?
)
