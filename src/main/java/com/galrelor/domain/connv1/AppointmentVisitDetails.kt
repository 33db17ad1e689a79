/*
 * Carries the appointment-only part of a visit, read by Gson from capitalized JSON keys, with each
 * field left null when its key is absent.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

/**
 * Statuses and the three location fields are var, so callers can replace them after parsing, and
 * entries inside Statuses may themselves be null.
 */
class AppointmentVisitDetails(
    @SerializedName("AppointmentTypeId") val appointmentTypeId: Int? = null,
    @SerializedName("VisitDataId") val visitDataId: Long? = null,
    @SerializedName("TypeGroup") val typeGroup: Int? = null,
    @SerializedName("Statuses") var statuses: Array<ConnectAppointmentStatus?>? = null,
    @SerializedName("Notes") val notes: String? = null,
    @SerializedName("LocationCountryName") var locationCountryName: String? = null,
    @SerializedName("LocationCountryCode") var locationCountryCode: String? = null,
    @SerializedName("LocationLocale") var locationLocale: String? = null,

    )
