/*
 * Asks the remote API to clear the user's cached data for one location, using the location's
 * reference JSON and its inventory source. Outcomes are only logged: success at debug level, and
 * failures as warnings that are also reported to New Relic as handled exceptions.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.api.gateway.model.UserRemoteCacheClearRequest
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.domain.Location
import com.newrelic.agent.android.NewRelic

internal suspend fun FullScreenConfirmationScreenViewModel.clearUserCacheForLocation(
    location: Location
) {
    // The catch covers exceptions thrown while converting the location or starting the call.
    // Errors delivered later through the failure callback are handled in that callback instead.
    try {
        val locationRef = location.toLocationReference()
        val cacheClearRequest = UserRemoteCacheClearRequest(
            locationRef.location_ref_json,
            locationRef.inventory_source
        )
        
        val request = swamisAPI.clearRemoteUserCache(
            cacheClearRequest,
            { 
                MBLog.d("FullScreenConfirmationScreenViewModel", "User cache cleared successfully")
            },
            { error ->
                MBLog.w("FullScreenConfirmationScreenViewModel", "Failed to clear user cache - ${error.message}")
                NewRelic.recordHandledException(Exception("Failed to clear user cache: ${error.message}", error))
            }
        )
    } catch (e: Exception) {
        MBLog.w("FullScreenConfirmationScreenViewModel", "Exception while clearing user cache - ${e.message}")
        NewRelic.recordHandledException(Exception("Exception while clearing user cache: ${e.message}", e))
    }
}
