package com.galrelor.connect.utils

import com.galrelor.android.util.time.FastDateFormat
import java.util.TimeZone

object DateTimeUtils {
    /**
     * ISO 8601 in UTC, e.g. "2024-03-05T14:00:00Z", as the gateway takes start and end times.
     */
    @JvmField
    val TIMESTAMP_FORMAT_UTC: FastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"))
}
