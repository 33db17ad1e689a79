/*
 * Holds review fields mapped from snake_case JSON keys and converts the raw submitted string to a
 * Date each time createdDate is read.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.time.DateFormatUtils
import java.text.ParseException
import java.util.Date

class EnhanceReviewsAttributes {
    @SerializedName("booking_ref")
    var bookingRef: String? = null
    @SerializedName("user_name")
    var userName: String? = null
    @SerializedName("class_name")
    var className: String? = null

    @SerializedName("staff_name")
    var staffName: String? = null
    @SerializedName("instructor_name")
    var instructorName: String? = null
    @SerializedName("date_submitted")
    var dateSubmitted: String? = null

    var submitted: String? = null
    /**
     * Starts as the object's creation time, so createdDate returns that when submitted is null or
     * has never parsed.
     */
    private var submittedDate = Date()

    val createdDate: Date
        get() {
            val submitted = this.submitted
            if (submitted != null) {
                try {
                    // Only a successful parse replaces the cached date, so a bad string keeps the
                    // earlier value.
                    submittedDate = DateFormatUtils.ISO_DATE_FORMAT.parse(submitted)
                } catch (e: ParseException) {
                    MBLog.e("MBRating", "could not parse date", e)
                }

            }
            return submittedDate
        }
}
