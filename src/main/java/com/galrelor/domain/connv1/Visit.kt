/*
 * Describes one visit as Gson decodes it. Shared timing, location and staff fields sit alongside
 * optional class-specific and appointment-specific detail objects. Several reference fields arrive
 * as raw JSON text, and one of them is decoded on demand into a typed model through SafeGson.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel

/**
 * Date, StartTime and EndTime stay as plain strings, with TimeZone kept separately, so any time
 * arithmetic must parse them first.
 */
class Visit(
    @SerializedName("ProgramType") val programType: String? = null,
    @SerializedName("UserId") val userId: Int? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("SiteVisitId") val siteVisitId: Long? = null,
    @SerializedName("Date") val date: String? = null,
    @SerializedName("StartTime") val startTime: String? = null,
    @SerializedName("EndTime") val endTime: String? = null,
    @SerializedName("Location") val location: LocationSmall? = null,
    @SerializedName("Staff") val staff: StaffSmall? = null,
    @SerializedName("Assistants") val assistants: Array<StaffSmallest?>? = null,
    @SerializedName("MaskStaff") val maskStaff: Boolean? = null,
    @SerializedName("SeriesUsed") val seriesUsed: String? = null,
    @SerializedName("ClassVisitDetails") val classVisitDetails: ClassVisitDetails? = null,
    @SerializedName("AppointmentDetails") val appointmentDetails: AppointmentVisitDetails? = null,
    @SerializedName("CategoryType") val categoryType: String? = null,
    @SerializedName("TimeZone") val timeZone: String? = null,
    @SerializedName("HasRoom") val hasRoom: Boolean? = null,
    @SerializedName("BookedWithFlex") val bookedWithFlex: Boolean? = null
) {
    /**
     * These body properties are not constructor parameters, so they start as null and are filled
     * by Gson during deserialization or set by callers later.
     */
    @SerializedName("InventoryRefJson") var inventoryRefJson: String? = null
    @SerializedName("CourseInventoryRefJson") var courseInventoryRefJson: String? = null
    @SerializedName("InventorySource") var inventorySource: String? = null
    /**
     * Stored as JSON text, and decoded only through bookingReferenceJsonModel below.
     */
    @SerializedName("BookingRefJson") var bookingRefJson: String? = null
    @SerializedName("LocationInventoryRefJson") var locationInventoryRefJson: String? = null
    @SerializedName("AppointmentServiceRefJson") var appointmentServiceRefJson: String? = null
    /**
     * The getter has no backing field, so every read calls SafeGson.fromJson on the current
     * bookingRefJson. A change to that string therefore shows up on the next read.
     */
    val bookingReferenceJsonModel: BookingRefJsonModel
        get() = SafeGson.fromJson(bookingRefJson, BookingRefJsonModel::class.java)
}
