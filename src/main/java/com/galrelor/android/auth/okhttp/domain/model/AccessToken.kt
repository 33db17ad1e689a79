/*
 * Holds an OAuth token response together with the local time it was received, and from these
 * derives the expiry instant, whether a refresh is due, and the Authorization header pair. Expiry
 * is authTime plus expiresIn seconds, and needsRefresh compares that instant with the current time
 * pushed forward by a buffer.
 */
package com.galrelor.android.auth.okhttp.domain.model

import java.util.Calendar
import java.util.concurrent.TimeUnit

open class AccessToken(
    val accessToken: String?,
    val expiresIn: Int?,
    val refreshToken: String?,
    val scope: String?,
    val tokenType: String?,
    val authTime: Long = System.currentTimeMillis()
) {
    companion object {
        const val DEFAULT_BUFFER_TIME = 5L
        val DEFAULT_BUFFER_TIME_UNIT = TimeUnit.MINUTES
        const val OAUTH_BEARER = "Bearer"
        fun formatBearerToken(accessToken: String?) = "$OAUTH_BEARER $accessToken"
    }

    /**
     * authTime is left out of equality and the hash, so two responses with the same values compare
     * equal even when received at different times.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AccessToken

        if (accessToken != other.accessToken) return false
        if (expiresIn != other.expiresIn) return false
        if (refreshToken != other.refreshToken) return false
        if (scope != other.scope) return false
        if (tokenType != other.tokenType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accessToken?.hashCode() ?: 0
        result = 31 * result + (expiresIn ?: 0)
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + (scope?.hashCode() ?: 0)
        result = 31 * result + (tokenType?.hashCode() ?: 0)
        return result
    }

    /**
     * For example, authTime 1,000,000 ms with expiresIn 3600 gives 1,000,000 + 3,600,000 =
     * 4,600,000 ms; a null expiresIn adds nothing.
     */
    fun expirationMs() = authTime + TimeUnit.SECONDS.toMillis(expiresIn?.toLong() ?: 0)

    fun expiration() = Calendar.getInstance().apply { timeInMillis = expirationMs() }

    /**
     * With the default buffer, a token expiring within the next five minutes already counts as
     * due; a null expiresIn is never due.
     */
    fun needsRefresh(buffer: Long = DEFAULT_BUFFER_TIME, bufferUnit: TimeUnit = DEFAULT_BUFFER_TIME_UNIT) =
        (System.currentTimeMillis() + bufferUnit.toMillis(buffer)).let { bufferedNowMs ->
            expiresIn != null && expirationMs().let { it < bufferedNowMs }
        }

    fun formatBearerToken() = formatBearerToken(accessToken)

    fun bearerToken(): Pair<String, String> =
        if (accessToken.isNullOrBlank()) throw IllegalArgumentException("OAuthAccessToken has an invalid access token")
        else "Authorization" to formatBearerToken()
}
