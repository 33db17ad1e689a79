@file:JvmName("UserGatewayApiKt")

package com.galrelor.android.api.identity

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Omitting baseUrl targets production; pass STAGING.baseUrl for the other host.
 */
fun UserGatewayApi(
    okHttpClient: OkHttpClient,
    baseUrl: HttpUrl = UserGatewayApi.Environment.PROD.baseUrl
): UserGatewayApi {
    return retrofit(okHttpClient, baseUrl).create()
}
