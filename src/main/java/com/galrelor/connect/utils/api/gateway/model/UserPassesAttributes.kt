/*
 * Holds a pass's attributes, all mutable and mostly nullable, and turns the expirationDate string
 * into a Calendar in two ways. The device-time-zone property parses with an ISO datetime format
 * and stores the result in expirationDateCalendar, so later reads skip parsing. The UTC method
 * parses the text as an Instant on each call and stores nothing. Both return null for an empty
 * date or a parse failure, after logging or recording the error.
 */
package com.galrelor.connect.utils.api.gateway.model

import android.text.TextUtils
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.domain.UserSession
import com.newrelic.agent.android.NewRelic
import java.text.ParseException
import java.time.Instant
import java.util.Calendar
import java.util.TimeZone

class UserPassesAttributes {
    var name: String? = null
    var businessName: String? = null
    var sessionsRemaining: Int? = null
    var totalSessions: Int? = null
    var expirationDate: String? = null
    var activatedDate: String? = null
    var isUnlimited: Boolean? = null
    var serviceType: String? = null
    var passRefJson: String? = null
    var expirationDateCalendar: Calendar? = null
    var timezone: String? = null

    val expirationDateAsCalendarWithDeviceTimeZone: Calendar?
        get()  {
            if (TextUtils.isEmpty(expirationDate))
                return null

            // Once cached, this Calendar is returned even if expirationDate is reassigned; set
            // expirationDateCalendar to null to force a fresh parse.
            if (expirationDateCalendar == null) {
                val expiration = Calendar.getInstance()
                try {
                    expiration.setTime(DateFormatUtils.ISO_DATETIME_FORMAT.parse(expirationDate))
                } catch (e: ParseException) {
                    MBLog.e(UserSession::class.java.name, "date parse error", e)
                    return null
                }
                expirationDateCalendar = expiration
            }
            return expirationDateCalendar
        }

    fun getExpirationDateAsCalendarUTC(): Calendar? {
        try {
            if (TextUtils.isEmpty(expirationDate)) return null

            // Text without a zone designator makes Instant.parse throw; the catch below records it
            // and returns null.
            val instant = Instant.parse(expirationDate)

            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.timeInMillis = instant.toEpochMilli();
            return calendar;
        } catch (e: Exception) {
            NewRelic.recordHandledException(e)
            return null
        }
    }
}
