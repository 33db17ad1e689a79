package com.galrelor.domain.connv1

import com.galrelor.android.util.SafeGson
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel

class Visit(
    val ProgramType: String? = null,
    val UserId: Int? = null,
    val Name: String? = null,
    val Description: String? = null,
    val SiteVisitId: Long? = null,
    val Date: String? = null,
    val StartTime: String? = null,
    val EndTime: String? = null,
    val Location: LocationSmall? = null,
    val Staff: StaffSmall? = null,
    val Assistants: Array<StaffSmallest?>? = null,
    val MaskStaff: Boolean? = null,
    val SeriesUsed: String? = null,
    val ClassVisitDetails: ClassVisitDetails? = null,
    val AppointmentDetails: AppointmentVisitDetails? = null,
    val CategoryType: String? = null,
    val TimeZone: String? = null,
    val HasRoom: Boolean? = null,
    val BookedWithFlex: Boolean? = null
) {
    /**
     * These raw JSON strings are mutable and set after construction, not through the constructor.
     */
    var InventoryRefJson: String? = null
    var CourseInventoryRefJson: String? = null
    var InventorySource: String? = null
    var BookingRefJson: String? = null
    var LocationInventoryRefJson: String? = null
    var AppointmentServiceRefJson: String? = null
    /**
     * Parsed again from BookingRefJson on every access with nothing cached, so keep the result
     * when reading it repeatedly.
     */
    val bookingReferenceJsonModel: BookingRefJsonModel
        get() = SafeGson.fromJson(BookingRefJson, BookingRefJsonModel::class.java)
}
