/*
 * Appends upcoming and then earlier bookings to combinedVisits and updates the visit cache. It
 * then sends callback the list and hasMorePreviousVisits, or sends any exception to onError.
 */
package com.galrelor.connect.common.repository

import com.galrelor.domain.connv1.Visit

import java.util.Calendar

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Requests are started in the given scope so that a failing request does not cancel it
internal suspend fun UserRepository.loadScheduleVisits(
    scope: CoroutineScope,
    isPreviousVisitsPaging: Boolean,
    combinedVisits: MutableList<Visit>,
    callback: (Pair<List<Visit>, Boolean>) -> Unit,
    onError: (Throwable) -> Unit,
    now: Calendar,
    initialTime: Calendar?,
) =
    try {
        // A first load clears cached upcoming visits and fetches from now on. Paging back fetches
        // only the older page.
        if (!isPreviousVisitsPaging) {
            cache.upcomingVisits.clear()
            scope.async { fetchNowVisits(now) }.await()?.let { visits ->
                combinedVisits.addAll(visits)
            }
        }
        scope.async { fetchVisitsFrom(initialTime, now) }.await()?.let { visits ->
            combinedVisits.addAll(visits)
        }

        updateVisitCache(combinedVisits, isPreviousVisitsPaging)

        // Cached combined visits take precedence, and combinedVisits is the fallback when that
        // cache is null.
        callback(Pair(cache.combinedVisits ?: combinedVisits, hasMorePreviousVisits))
    } catch (ex: Exception) {
        onError(ex)
    }
