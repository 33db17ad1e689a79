/*
 * Formats a pass's expiration as a time zone abbreviation and as an MM/dd/yyyy date, both in the
 * pass's own time zone. A null or unparseable zone id falls back to UTC, and an unparseable one is
 * also reported to New Relic.
 */
@file:JvmName("PassesUtils")

package com.galrelor.connect.profile.passes

import com.galrelor.connect.common.repository.dto.PassInformation
import com.newrelic.agent.android.NewRelic
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Returns null when timezone is null, whereas getExpirationDate formats in UTC in that case.
 */
fun PassInformation.getTimeZoneAbbreviation(): String? =
    timezone?.let { zone ->
        expiration
            ?.toInstant()
            ?.atZone(zone.safeZoneId())
            ?.format(DateTimeFormatter.ofPattern("z"))
    }

fun PassInformation.getExpirationDate(): String? =
    expiration
        ?.timeInMillis
        ?.let { Instant.ofEpochMilli(it) }
        ?.let { instant ->
            ZonedDateTime.ofInstant(instant, timezone.safeZoneId())
                .format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
        }


private fun String?.safeZoneId(): ZoneId = try {
    ZoneId.of(this ?: "UTC")
} catch (e: Exception) {
    NewRelic.recordHandledException(Exception("Invalid timezone: $this", e))
    ZoneId.of("UTC")
}
