package com.galrelor.connect.common.repository

import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.domain.UserSite

// Falls back to the cached sites when no refresh is requested or the request fails.
suspend fun UserRepository.fetchUserSites(forceRefresh: Boolean): List<UserSite>? {
        return if (!forceRefresh) {
            db.getUserSites()
        } else {
            // Any exception, whether from the request or from the db write, is swallowed and
            // answered from the cache.
            try {
                val sites: Array<UserSite>? = awaitAPIResponse { callback, eb ->
                    userService.getUserSites(callback, eb)
                }
                db.setUserSites(sites)
                return sites?.toList()
            } catch (ex: Exception) {
                db.getUserSites()
            }
        }
    }
