/*
 * Site and location ids and names for a schedule item, all nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class ScheduleLocation(
    val siteId: Int?,
    val siteLocationId: Int?,
    val masterLocationId: Long?,
    val siteName: String?,
    val locationName: String?,
    val databaseName: String?
)
