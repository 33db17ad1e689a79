package com.galrelor.connect.common.repository

import com.galrelor.domain.connv1.Visit

import java.util.Calendar

/**
 * Loads one page of bookings up to initialTime, or up to now when it is null.
 */
internal suspend fun UserRepository.fetchVisitsFrom(initialTime: Calendar?, now: Calendar): Array<Visit>? =
    getUserBookingsFromApi(
        includePastClasses = false,
        includeUntilCal = initialTime ?: now,
        includeFromCal = null,
        includeReservationHistory = false,
        limit = SCHEDULE_PAGE_SIZE
    )
