/*
 * Carries class-specific schedule data, with nested waitlist, room and category objects and no
 * behavior of its own.
 */
package com.galrelor.connect.utils.api.gateway.model

/**
 * All fields are nullable, so readers must handle null.
 */
class ScheduleClassDetails(
    val classId: Int?,
    val classInstanceId: Long?,
    val classDescriptionId: Int?,
    val classImageUrl: String?,
    val signedIn: Boolean?,
    val capacity: Int?,
    val numberRegistered: Int?,
    val waitlisting: ScheduleWaitlistingDetails?,
    val room: BasicScheduleObject?,
    val prerequisiteNotes: String?,
    val category: BasicScheduleObject?,
    val subcategory: BasicScheduleObject?
)
