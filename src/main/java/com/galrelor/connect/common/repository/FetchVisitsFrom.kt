/*
 * Loads one page of earlier bookings, newest first, ending before initialTime or before now when
 * it is null, with waitlisted bookings left out.
 */
package com.galrelor.connect.common.repository

import com.galrelor.domain.connv1.Visit

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal suspend fun UserRepository.fetchVisitsFrom(initialTime: Calendar?, now: Calendar): Array<Visit>? =
    getUserBookingsFromApi(
        includeWaitlist = false,
        before = initialTime ?: now,
        after = null,
        ascending = false,
        size = SCHEDULE_PAGE_SIZE,
        scope = CoroutineScope(Dispatchers.IO)
    )
