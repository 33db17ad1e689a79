package com.galrelor.connect.utils.api.gateway.model

import java.util.TimeZone

/**
 * ID: valid timezone id. ex: "America/New_York"
 */
class TimezoneData(
    var id: String,
    var utcOffset: Long?
) {
    /**
     * Recomputed on each read; an unrecognized id yields GMT rather than an error.
     */
    val timeZone: TimeZone get() = TimeZone.getTimeZone(id)
}
