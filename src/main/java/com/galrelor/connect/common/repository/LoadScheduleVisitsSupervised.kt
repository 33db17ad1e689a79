/*
 * Wraps loadScheduleVisits in a supervisorScope, so a failed fetch reaches onError through the
 * caught await. It does not cancel the caller, and the call returns once the children finish.
 */
package com.galrelor.connect.common.repository

import com.galrelor.domain.connv1.Visit

import java.util.Calendar

import kotlinx.coroutines.supervisorScope

suspend fun UserRepository.loadScheduleVisitsSupervised(
    isPreviousVisitsPaging: Boolean,
    combinedVisits: MutableList<Visit>,
    callback: (Pair<List<Visit>, Boolean>) -> Unit,
    onError: (Throwable) -> Unit,
    now: Calendar,
    initialTime: Calendar?,
) {
    supervisorScope {
        loadScheduleVisits(
            this,
            isPreviousVisitsPaging,
            combinedVisits,
            callback,
            onError,
            now,
            initialTime
        )
    }
}
