/*
 * Returns remaining sessions for a site and client pair, served from a cache keyed by Pair(siteId,
 * siteClientId) unless forceRefresh is set or nothing is cached.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.domain.UserSession

import kotlin.Pair

internal suspend fun UserRepository.getUserSessionsCached(
    forceRefresh: Boolean,
    siteId: Int,
    siteClientId: Int
): List<UserSession>? {
    var currentUserSessions: List<UserSession>? = null
    if (!forceRefresh) {
        currentUserSessions = cache.sessionMap?.get(Pair(siteId, siteClientId))
    }

    // A null API result becomes a cached empty list. On an exception this returns null, because
    // the request only runs when nothing came from the cache.
    val userSessions = currentUserSessions ?: try {
        awaitAPIResponse<Array<UserSession>> { success, failure ->
            classService.getRemainingSessions(siteId, siteClientId, success, failure)
        }?.toList() ?: emptyList()
    } catch (e: Exception) {
        return currentUserSessions
    }

    // Cache write failures are ignored, so loaded sessions are still returned.
    try {
        val sessionMap = cache.sessionMap ?: mutableMapOf()
        sessionMap[Pair(siteId, siteClientId)] = userSessions
        cache.sessionMap = sessionMap
    } catch (ignored: Exception) {
    }

    return userSessions
}
