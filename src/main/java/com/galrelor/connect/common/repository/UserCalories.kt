/*
 * Collects burned calories for each unique id from the local database, reading from the currently
 * selected fitness tracker, and hands the whole map to the callback at once.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.SharedPreferencesUtils

internal fun UserRepository.getUserCaloriesBody(
    uniqueIds: List<String>,
    callback: (results: Map<String, Int>) -> Unit
) {
    val results: MutableMap<String, Int> = mutableMapOf()

    uniqueIds.forEach { uniqueId ->
        val fASD = db.getFitnessActivitySummaryData(
            uniqueId, SharedPreferencesUtils.getCurrentFitnessTracker()
        )
        // Ids that have no summary are left out of the map rather than set to zero.
        fASD?.let { results[uniqueId] = it.CaloriesBurned.toInt() }
    }

    callback(results)
}
