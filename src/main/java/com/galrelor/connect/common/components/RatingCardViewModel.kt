/*
 * Holds the data that one review card displays. isExpanded and isReportAbuse are mutable, so the
 * card can record and change state on the same instance. A second constructor accepts a Date and
 * wraps it in a Calendar.
 */
package com.galrelor.connect.common.components

import java.util.Calendar
import java.util.Date

class RatingCardViewModel(
    val id: Long,
    val visitName: String?,
    val createdDate: Calendar,
    val dateSubmitted: String? = null,
    val rating: Int,
    val userFirstName: String,
    val review: String,
    val tag: Any?,
    val staffName: String = "",
    val staffId: Long = -1L,
    val classId: Long = -1L,
    val masterLocationId: Int = -1,
    val reviewType: Int = -1,
    var isExpanded: Boolean = false,
    val experienceModel: ExperienceModel? = null,
    val siteId: Long = -1L,
    var isReportAbuse: Boolean = true
) {

    /**
     * Every parameter is required here, unlike the primary constructor, which has defaults.
     */
    constructor(
        id: Long,
        visitName: String?,
        createdDate: Date,
        dateSubmitted: String?,
        rating: Int,
        userFirstName: String,
        review: String,
        tag: Any?,
        staffName : String,
        staffId: Long,
        classId: Long,
        masterLocationId: Int,
        reviewType: Int,
        isExpanded: Boolean,
        experienceModel: ExperienceModel?,
        siteId: Long,
        isReportAbuse: Boolean
    ) : this(
        id,
        visitName,
        Calendar.getInstance().apply {
            // A new Calendar in the default time zone carries the same instant as createdDate.
            time = createdDate
        },
        dateSubmitted,
        rating,
        userFirstName,
        review,
        tag,
        staffName,
        staffId,
        classId,
        masterLocationId,
        reviewType,
        isExpanded,
        experienceModel,
        siteId,
        isReportAbuse
    )
}
