package com.galrelor.android.api.sales.model.pos.schedule

import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate
import com.galrelor.android.api.sales.model.pos.catalog.ItemOption
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule
import com.galrelor.android.util.time.FastDateFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class ScheduleItem(
    val Id: ScheduleItemId? = null,
    val Name: String? = null,
    val Description: String? = null,
    val StartDate: Date? = null,
    val EndDate: Date? = null,
    val StartTime: String? = null,
    val EndTime: String? = null,
    val LocationId: Int? = null,
    val ServiceCategoryId: Int? = null,
    val RelatedServiceCategoryIds:Array<Int>? = null,
    val SessionConsumption: Int? = null,
    val AvailableOnline: Boolean? = null,
    val MembershipTypeIds: Array<Int>? = null,
    val Templates: Array<ItemMetadataTemplate>? = null,
    val Options: Array<ItemOption>? = null,
    val Rules: Array<ItemRule>? = null,
) {
    companion object {
        /**
         * Locale.US keeps parsing of the server's times independent of the device locale.
         */
        private val SERVER_TIME_FORMAT = FastDateFormat.getInstance("HH:mm:ss", Locale.US)
    }

    // The server's "HH:mm:ss" start time as a Calendar; null when missing or unparseable.
    @delegate:Transient
    val startTimeCalendar by lazy {
        StartTime?.let {
            try {
                Calendar.getInstance().apply { time = SERVER_TIME_FORMAT.parse(it) }
            } catch (e: ParseException) {
                null
            }
        }
    }

    // Start date with the time of day taken from the start time, when one is given.
    @delegate:Transient
    val startCalendar by lazy {
        StartDate?.let {
            Calendar.getInstance().apply {
                time = it
                // Only hour, minute and second are copied. Milliseconds stay as they were in
                // StartDate, and the date part of the parsed time is ignored.
                startTimeCalendar?.let {
                        time ->
                    set(Calendar.HOUR_OF_DAY, time[Calendar.HOUR_OF_DAY])
                    set(Calendar.MINUTE, time[Calendar.MINUTE])
                    set(Calendar.SECOND, time[Calendar.SECOND])
                }
            }
        }
    }

    // Looked up in the metadata of the template matching this item's type; null if none matches.
    @delegate:Transient
    val sessionTypeId by lazy {
        Templates?.firstOrNull { it?.name  == scheduleItemTemplateType }?.metadata?.firstOrNull { it?.key ==
                "SessionTypeId" }?.value
    }

    /**
     * Transient so the cached lazy delegate is left out of serialization.
     */
    @delegate:Transient
    val staffId by lazy {
        // Same lookup as sessionTypeId with the key "StaffId". It is null when Templates is null,
        // and also when no template or metadata entry matches.
        Templates?.firstOrNull { it?.name  == scheduleItemTemplateType
        }?.metadata?.firstOrNull { it?.key == "StaffId" }?.value
    }

    // Template name used for items of this id's type.
    @delegate:Transient
    val scheduleItemTemplateType by lazy {
        // Any other or missing type gives null, which then matches only templates whose name is
        // null.
        when (Id?.type) {
            "Resource" -> "ResourceScheduleItem"
            "Class" -> "ClassScheduleItem"
            "Appointment" -> "AppointmentScheduleItem"
            "Enrollment" -> "EnrollmentScheduleItem"
            else -> null
        }
    }
}
