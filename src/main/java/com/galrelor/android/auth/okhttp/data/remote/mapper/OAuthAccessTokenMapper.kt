package com.galrelor.android.auth.okhttp.data.remote.mapper

import com.galrelor.android.auth.okhttp.data.remote.result.OAuthAccessToken
import com.galrelor.android.auth.okhttp.domain.model.AccessToken

/**
 * The token's authTime is the moment of mapping, which stands for the moment it was received.
 */
internal fun OAuthAccessToken.toDomain(): AccessToken = AccessToken(
    accessToken = accessToken,
    expiresIn = expiresIn,
    refreshToken = refreshToken,
    scope = scope,
    tokenType = tokenType,
)
