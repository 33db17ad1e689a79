/*
 * Parses creation timestamps of IdentityUser and User with one ISO date-time format, and flags
 * either as new when it was created within the last hour.
 */
package com.galrelor.connect.utils.api.identity.util

import com.galrelor.connect.utils.api.identity.model.IdentityUser
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.domain.User
import java.text.ParseException
import java.util.Calendar
import java.util.Date

@Throws(ParseException::class)
fun IdentityUser.getCreationDate(): Date =
    DateFormatUtils.ISO_DATETIME_TIME_ZONE.parse(universalCreationDateUtc)

fun User.getCreationDate(): Date =
    DateFormatUtils.ISO_DATETIME_TIME_ZONE.parse(creationDateUTC)

/**
 * Determines if the identity user is new based on whether or not the user was
 * created less than an hour ago.
 */
val IdentityUser.isNewUser: Boolean
    @Throws(ParseException::class)
    get() {
        val creationDate = getCreationDate()
        // Calendar is lenient by default, so at hour 0 the value -1 rolls back to 23 of the
        // previous day and the cutoff stays one hour earlier.
        val aHourAgo = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) - 1)
        }.time
        // A creation time exactly equal to the cutoff does not count as new.
        return creationDate.after(aHourAgo)
    }

val User.isNewUser: Boolean get() {
    val creationDate = getCreationDate()
    val aHourAgo = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) - 1)
    }.time
    return creationDate.after(aHourAgo)
}
