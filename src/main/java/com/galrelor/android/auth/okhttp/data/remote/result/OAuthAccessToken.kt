package com.galrelor.android.auth.okhttp.data.remote.result

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The token endpoint's response body. Every field is nullable, so a body missing any key still
 * parses.
 */
@JsonClass(generateAdapter = true)
internal data class OAuthAccessToken(
    @Json(name = "access_token")
    val accessToken: String?,
    @Json(name = "expires_in")
    val expiresIn: Int?,
    @Json(name = "refresh_token")
    val refreshToken: String?,
    @Json(name = "scope")
    val scope: String?,
    @Json(name = "token_type")
    val tokenType: String?,
)
