package com.galrelor.connect.common.repository

import com.galrelor.domain.connv1.Visit

import java.util.Calendar

/**
 * Loads one page of bookings from now onward, with no end date and including reservation history.
 */
internal suspend fun UserRepository.fetchNowVisits(now: Calendar): Array<Visit>? =
    getUserBookingsFromApi(
        includeUntilCal = null,
        includeFromCal = now,
        includeReservationHistory = true,
        limit = SCHEDULE_PAGE_SIZE
    )
