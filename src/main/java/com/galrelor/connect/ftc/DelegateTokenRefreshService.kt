/*
 * Refreshes the stored user token in the background until its scopes match the expected identity
 * scopes. refreshTokenInBackground queues each run behind the previous job on a private IO scope.
 * performRefresh compares the JWT scopes with OAuth2Params.IDENTITY_PROD, runs a general refresh
 * if one is needed, and then runs a delegate refresh. refreshToken turns IdentityAPI's success and
 * failure callbacks into a suspended Boolean and saves any new token through MBAuth, and
 * performRefresh reads the token again between the two steps.
 */
package com.galrelor.connect.ftc

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.identity.Jwt
import com.galrelor.connect.utils.api.identity.model.ScopeOnlyPayload
import com.galrelor.connect.utils.toMap
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.OAuth2Params
import com.galrelor.domain.Token
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Service to handle background token refreshes for delegate authentication
 */
object DelegateTokenRefreshService {

    private const val LOG_TAG = "DelegateTokenRefresh"
    /**
     * GENERAL and DELEGATE label the log lines and handled-exception messages for the two kinds of
     * refresh.
     */
    private const val GENERAL = "General"
    private const val DELEGATE = "Delegate"

    // Waits for any running refresh, then starts a new one on the background scope
    fun refreshTokenInBackground() {
        // Repeated calls wait for the earlier job to finish instead of
        // letting several refreshes write tokens at once.
        val previousJob = refreshJob
        refreshJob = scope.launch {
            previousJob?.join()
            // Exceptions from performRefresh are logged and swallowed here, so the job still
            // completes normally for the next queued job that joins it.
            try {
                performRefresh()
            } catch (e: Exception) {
                MBLog.e(LOG_TAG, "Background token refresh failed", e)
            }
        }
    }

    /**
     * Returns true when the scopes already match or the delegate refresh succeeds. Returns false
     * when no token is stored, the general refresh fails or the delegate refresh fails.
     */
    internal suspend fun performRefresh(): Boolean {
        // Get current token and validate
        var currentToken = MBAuth.getUserToken() ?: return false

        // Check if scopes match (for both general and delegate)
        if (scopesMatch(currentToken)) {
            MBLog.i(LOG_TAG, "Scopes match, no refresh needed")
            return true
        }

        MBLog.i(LOG_TAG, "Scopes don't match, refresh started")

        // Step 1: General refresh, only when the token needs it
        if (!currentToken.needsRefresh()) {
            MBLog.i(LOG_TAG, "Token doesn't need general refresh")
        } else {
            MBLog.i(LOG_TAG, "Token needs general refresh")
            if (!refreshToken(currentToken, isDelegate = false)) {
                MBLog.e(LOG_TAG, "General refresh failed, skipping delegate refresh")
                return false
            }
        }
        // refreshToken saves a successful result with MBAuth.setToken, so reading it again here
        // gives the delegate step the newest token. If the store now returns null, the earlier
        // token is used.
        currentToken = MBAuth.getUserToken() ?: currentToken

        // Step 2: Delegate refresh
        return refreshToken(currentToken, isDelegate = true)
    }

    private fun scopesMatch(token: Token): Boolean {
        return try {
            // Extract scopes from the JWT access token
            val tokenScopes = token.accessToken?.let { getScopesFromToken(it) } ?: return false

            // Expected scopes from OAuth2Params
            val expectedScopes = OAuth2Params.IDENTITY_PROD.scope.split("\\s+".toRegex()).toSet()

            tokenScopes == expectedScopes
        } catch (e: Exception) {
            // If we can't parse the scopes, assume they don't match and refresh
            BreadcrumbsUtils.recordHandledException(Exception("Failed to parse token scopes - ${e.localizedMessage}"))
            MBLog.w(LOG_TAG, "Failed to parse token scopes  " + e.localizedMessage)
            false
        }
    }
    /**
     * Decode failures are caught here and return an empty set. That set never equals the expected
     * set, because split always yields at least one element, so the catch in scopesMatch only sees
     * other errors.
     */
    private fun getScopesFromToken(accessToken: String): Set<String> {
        return runCatching {
            val jwt = Jwt.decode(accessToken, ScopeOnlyPayload::class.java)
            jwt?.payload?.scope?.toSet() ?: emptySet()
        }.getOrElse { error ->
            MBLog.w(LOG_TAG, "Failed to decode token scopes ${error.localizedMessage}")
            emptySet()
        }
    }

    private suspend fun refreshToken(token: Token, isDelegate: Boolean): Boolean {
        // Each callback completes the deferred, and await suspends until one of them does, which
        // makes the callback API look like a plain suspend call.
        val deferred = CompletableDeferred<Boolean>()

        // Both branches pick a function reference with the same shape, so a single call site
        // serves both the general and the delegate refresh.
        val (refresh, tokenType) = if (isDelegate) {
            Pair(
                IdentityAPI.instance::refreshTokenWithDelegate, DELEGATE
            )
        } else {
            Pair(
                IdentityAPI.instance::refreshToken, GENERAL
            )
        }

        logEvent(status = "STARTED", isDelegate = isDelegate)
        refresh(token, { refreshedToken ->
            MBLog.i(LOG_TAG, "$tokenType refresh successful")
            logEvent(status = "COMPLETED", isDelegate = isDelegate)
            // The token is saved before the deferred completes, so performRefresh can already read
            // it when await returns.
            MBAuth.setToken(refreshedToken)
            deferred.complete(true)
        }, { error ->
            logEvent(status = "FAILED", "$tokenType failed - ${error?.Code}", isDelegate)
            BreadcrumbsUtils.recordHandledException(
                Exception("$tokenType Token Refresh Failed"),
                error?.toMap().toString()
            )
            MBLog.e(LOG_TAG, "$tokenType refresh failed: $error")
            deferred.complete(false)
        })

        return deferred.await()
    }

    /**
     * SupervisorJob stops one failed refresh job from cancelling the scope for later jobs.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the most recently launched job. Each new launch joins it, which chains the runs one
     * after another.
     */
    private var refreshJob: Job? = null
    private fun logEvent(
        status: String,
        errorMessage: String? = null,
        isDelegate: Boolean
    ) {
        val eventData = mutableMapOf<String, Any>(
            "STATUS" to status
        )

        if (errorMessage != null) eventData["ERROR_MESSAGE"] = errorMessage

        // Delegate and general events go to separate breadcrumb kinds, and only general events
        // carry a Source entry.
        if (isDelegate) {
            BreadcrumbsUtils.recordTokenDelegationBreadCrumb(eventData)
        } else {
            eventData["Source"] = "DelegateTokenRefreshService"
            BreadcrumbsUtils.recordTokenRefreshBreadCrumb(eventData)

        }
    }
}
