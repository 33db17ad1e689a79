/*
 * Decides how a link id is handled: callers without a full session get RequireLogin holding the
 * id, others get the fetched action context as Navigation, and exceptions become Error.
 */
package com.galrelor.connect.utils.branch

import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.data.services.MBAuth
import javax.inject.Inject

class BranchLinkWithIdHandler @Inject constructor(
    private val userRepository: UserDataSource
) {
    suspend fun handle(
        navId: String
    ): HandleBranchLinkWithIdResult {
        return try {
            val token = userRepository.getToken()
            // If any one of these checks fails, the link is deferred and no fetch is made.
            if (token == null || !MBAuth.isLoggedIn() || MBAuth.isGuestUser()) {
                return HandleBranchLinkWithIdResult.RequireLogin(navId)
            }
            val context = userRepository.fetchUserActionLink(navId)
            HandleBranchLinkWithIdResult.Navigation(context)
        } catch (e: Exception) {
            HandleBranchLinkWithIdResult.Error(e)
        }
    }
}
