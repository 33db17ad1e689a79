package com.galrelor.android.auth.okhttp.data.remote.result.mapper

import com.galrelor.android.auth.okhttp.data.remote.mapper.toDomain
import com.galrelor.android.auth.okhttp.data.remote.result.OAuthAccessToken
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import okio.BufferedSource
import java.io.IOException

internal fun interface TokenResponseDeserializer {
    /**
     * @throws JsonDataException if the source response is malformed.
     */
    @Throws(IOException::class)
    fun deserialize(response: BufferedSource): AccessToken
}

/**
 * Uses a plain Moshi instance with no custom adapters.
 */
internal fun JsonTokenResponseDeserializer(): TokenResponseDeserializer =
    MoshiTokenResponseDeserializer(Moshi.Builder().build())

internal fun MoshiTokenResponseDeserializer(
    moshi: Moshi
): TokenResponseDeserializer = TokenResponseDeserializer { response: BufferedSource ->
    moshi.adapter(OAuthAccessToken::class.java)
        .fromJson(response)
        ?.toDomain()
        ?: throw JsonDataException("Malformed response.")
}
