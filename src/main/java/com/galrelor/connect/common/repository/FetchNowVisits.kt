package com.galrelor.connect.common.repository

import com.galrelor.domain.connv1.Visit

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Loads one page of bookings from now onward, with no end date and including waitlisted bookings.
 */
internal suspend fun UserRepository.fetchNowVisits(now: Calendar): Array<Visit>? =
    getUserBookingsFromApi(
        includeWaitlist = true,
        before = null,
        after = now,
        ascending = true,
        size = SCHEDULE_PAGE_SIZE,
        scope = CoroutineScope(Dispatchers.IO)
    )
