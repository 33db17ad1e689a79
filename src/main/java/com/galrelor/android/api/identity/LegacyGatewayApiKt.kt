@file:JvmName("LegacyGatewayApiKt")

package com.galrelor.android.api.identity

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Omitting baseUrl targets production; DEVELOPMENT and STAGING must be passed explicitly.
 */
fun LegacyGatewayApi(
    okHttpClient: OkHttpClient,
    baseUrl: HttpUrl = LegacyGatewayApi.Environment.PROD.baseUrl
): LegacyGatewayApi {
    return retrofit(okHttpClient, baseUrl).create()
}
