/*
 * Builds a flat list of passes for the user across all of the user's sites, tagging each session
 * with the name and id of its site. Sites and sessions come from the repository's getUserSites and
 * getUserSessions. A forced refresh clears the cached session map first, so those lookups cannot
 * reuse it.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.data.StaticInstance

import kotlinx.coroutines.CoroutineScope

internal suspend fun UserRepository.loadUserPasses(
    scope: CoroutineScope,
    forceRefresh: Boolean
): List<PassInformation> {
    val passInformation = ArrayList<PassInformation>()
    // Clearing the cache before any lookup makes every site's sessions reload during this call.
    if (forceRefresh) {
        cache.sessionMap = null
    }
    // The flag is cleared even when the later steps return no passes.
    StaticInstance.refreshPasses = false
    // When no sites are found, the function returns an empty list.
    val sites = getUserSites(
        scope = scope
    ) ?: return passInformation
    sites.forEach { site ->
        val siteId = site.siteId
        val siteClientId = site.siteClientId
        // A site with null sessions contributes nothing, and the loop moves on to the next site.
        val sessions =
            getUserSessions(siteId, siteClientId, forceRefresh = forceRefresh, scope = scope)
                ?: return@forEach
        sessions.forEach { session ->
            passInformation.add(
                PassInformation(
                    session.id.toString(),
                    session.name,
                    session.totalSessions,
                    session.sessionsRemaining,
                    session.getExpirationDateAsCalendar(),
                    session.isUnlimited,
                    session.programId,
                    session.productId,
                    session.programType,
                    site.siteName,
                    site.siteId,
                    session.sessionTypeIds
                )
            )
        }
    }
    return passInformation
}
