/*
 * Holds one scheduled class session as a flat value: its timing, capacity and opening counts,
 * staff, course, room, pricing and policy texts, with the session's location and drop-in price
 * able to be set after construction.
 */
package com.galrelor.domain.dataModels.schedule

import com.galrelor.domain.BookabilityStatus
import com.galrelor.domain.Location
import com.galrelor.domain.Room
import com.galrelor.domain.Staff
import com.galrelor.domain.dataModels.PricingReference

/**
 * The four Booleans default to false and every other field is nullable. Defaults sit between
 * required parameters, so callers must use named arguments to skip one. Generated equals, hashCode
 * and copy include the mutable dropInPrice and location.
 */
data class ClassAttributes(val id: Int?,
                           val capacity: Int?,
                           val startTime: String?,
                           val endTime: String?,
                           val duration: Int?,
                           val staff: Staff?,
                           val course: ClassAttributesCourse?,
                           val inventoryRefJson: String?,
                           val openings: Int?,
                           val webOpenings: Int?,
                           val dpOpenings: Int?,
                           val pricingReference: PricingReference?,
                           val prerequisiteNotes: String?,
                           val isFreeToEnroll: Boolean = false,
                           val cancellationPolicy: String?,
                           val refundPolicy: String?,
                           val livestreamEnabled: Boolean= false,
                           val contentFormats: List<String>?,
                           val room: Room?,
                           val status: BookabilityStatus?,
                           val pricingToken: PricingToken?,
                           var dropInPrice: Double? = null,
                           var location: Location? = null,
                           val isEnrolment: Boolean = false,)
