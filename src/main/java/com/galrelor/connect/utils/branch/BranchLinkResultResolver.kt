package com.galrelor.connect.utils.branch

import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.domain.user.action.UserActionContext
import javax.inject.Inject

/**
 * Resolves HandleBranchLinkWithIdResult to Result<UserActionContext>.
 * For RequireLogin, fetches the user action link for the navId.
 * For Navigation, returns UserActionContext directly.
 * For Error, returns Result.failure.
 */
class BranchLinkResultResolver @Inject constructor(
    private val userDataSource: UserDataSource
) {
    /**
     * Never throws: a failure from the RequireLogin fetch is caught and returned as
     * Result.failure, like an Error result.
     */
    suspend fun resolve(result: HandleBranchLinkWithIdResult): Result<UserActionContext> =
        try {
            when (result) {
                is HandleBranchLinkWithIdResult.Navigation -> Result.success(result.userActionContext)
                is HandleBranchLinkWithIdResult.RequireLogin -> {
                    // RequireLogin carries only the navId, so the context has to be fetched here.
                    val userActionContext = userDataSource.fetchUserActionLink(result.navId)
                    Result.success(userActionContext)
                }
                is HandleBranchLinkWithIdResult.Error -> Result.failure(result.e)
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
