/*
 * Waitlist id and position within it; either may be null.
 */
package com.galrelor.connect.utils.api.gateway.model

class ScheduleWaitlistingDetails(
    val waitlistId: Int?,
    val waitlistPosition: Int?
)
