/*
 * Changes the stored user's password through the identity API and maps the outcome to a
 * PasswordChangeResult. updatePasswordViaApi sends the old and new passwords with
 * updateUserAccount, then requests a fresh token with the new password through
 * retrieveUpdatedUserToken. handleUpdatedUserToken stores any token in MBAuth and picks the
 * result. Both API helpers wrap callbacks with suspendCoroutine and return a pair, with the
 * success value in the first slot or the problem details in the second.
 */
package com.galrelor.connect.settings.account

import com.galrelor.android.identity.ui.password.ChangePasswordBaseViewModel
import com.galrelor.android.identity.ui.password.domain.PasswordChangeResult
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.identity.model.IdentityUser
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.Token
import com.galrelor.domain.User
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChangePasswordViewModel(
    val userRepository: UserDataSource
) : ChangePasswordBaseViewModel() {

    override suspend fun updatePasswordViaApi(oldPassword: String, newPassword: String): PasswordChangeResult {
        // With no stored user nothing is sent, and the result falls through to SERVER_ERROR.
        val user = userRepository.getUser()
        if (user != null) {
            val identityUserId = user.identityUserId
            val result = updateUserAccount(identityUserId, oldPassword, newPassword)
            val identityUser = result.first
            val problem = result.second
            if (identityUser != null) {
                // Success
                val updatedTokenResult = retrieveUpdatedUserToken(user, newPassword)
                return handleUpdatedUserToken(updatedTokenResult, true)
            } else {
                problem?.let { problemDetails ->
                    if (problemDetails.InvalidParameters?.any { it.Name == "Password" } == true) {
                        return PasswordChangeResult.INCORRECT_PASSWORD
                    }
                }
                // Other failures still try the new password: a token means the change counts as
                // successful, and no token means SERVER_ERROR.
                val updatedTokenResult = retrieveUpdatedUserToken(user, newPassword)
                return handleUpdatedUserToken(updatedTokenResult, false)
            }
        }
        return PasswordChangeResult.SERVER_ERROR
    }

    /**
     * shouldBeSuccessful is true only when the update was accepted, so a missing token then
     * reports CATASTROPHIC_FAILURE_SESSION_LOST instead of SERVER_ERROR.
     */
    private fun handleUpdatedUserToken(
        tokenResult: Pair<Token?, ProblemDetails?>,
        shouldBeSuccessful: Boolean,
    ): PasswordChangeResult {
        val token = tokenResult.first
        return if (token != null) {
            MBAuth.setToken(token)
            AnalyticsUtils.logEvent("(Acct Mgmt) | Changed password")
            PasswordChangeResult.CHANGE_SUCCESSFUL
        } else if (shouldBeSuccessful) {
            PasswordChangeResult.CATASTROPHIC_FAILURE_SESSION_LOST
        } else {
            PasswordChangeResult.SERVER_ERROR
        }
    }

    /**
     * Callers check first for null to tell success from failure, because each callback fills only
     * one slot of the pair.
     */
    private suspend fun updateUserAccount(
        userId: String,
        oldPassword: String? = null,
        password: String? = null
    ): Pair<IdentityUser?, ProblemDetails?> = suspendCoroutine { cont ->
        IdentityAPI.getInstance().updateUserAccount(
            userId,
            null,
            null,
            oldPassword,
            password,
            null,
            { cont.resume(Pair(it, null)) },
            { cont.resume(Pair(null, it)) }
        )
    }

    private suspend fun retrieveUpdatedUserToken(
        user: User,
        password: String
    ): Pair<Token?, ProblemDetails?> = suspendCoroutine { cont ->
        IdentityAPI.getInstance().getToken(
            user.username,
            password,
            null,
            { cont.resume(Pair(it, null)) },
            { cont.resume(Pair(null, it)) }
        )
    }
}
