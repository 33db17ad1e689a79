package com.galrelor.connect.common.repository

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.StaticInstance

internal suspend fun UserRepository.fetchUserPassesFromGateway(): List<PassInformation> {
    val passes = mutableListOf<PassInformation>()
    // The flag is cleared before the request and set again when the request fails.
    StaticInstance.refreshPasses = false
    try {
        awaitAPIResponse<Any> { success, failure ->
            SwamisAPI.getInstance().getUserPasses(
                { response ->
                    passes.addAll(response.toDomainModel(true))
                    // success is nullable, so the list is delivered only when a success callback
                    // was supplied.
                    success?.onResponse(passes)
                },
                { e -> failure.onErrorResponse(e) }
            )
        }
    } catch (e: Exception) {
        MBLog.d("MBConnect", "Exception while fetching User Passes : ${e.message}")
        StaticInstance.refreshPasses = true
    }
    return passes
}
