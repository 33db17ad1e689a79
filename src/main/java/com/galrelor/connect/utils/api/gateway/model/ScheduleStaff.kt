/*
 * Person record used for both the staff and the assistants of a schedule item.
 */
package com.galrelor.connect.utils.api.gateway.model

class ScheduleStaff(
    val imageUrl: String?,
    val bio: String?,
    val id: Long?,
    val firstName: String?,
    val lastName: String?
)
