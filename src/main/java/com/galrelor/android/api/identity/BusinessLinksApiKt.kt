@file:JvmName("BusinessLinksApiKt")

package com.galrelor.android.api.identity

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Omitting baseUrl targets production; pass STAGING.baseUrl explicitly otherwise.
 */
fun BusinessLinksApi(
    okHttpClient: OkHttpClient,
    baseUrl: HttpUrl = BusinessLinksApi.Environment.PROD.baseUrl
): BusinessLinksApi {
    return retrofit(okHttpClient, baseUrl).create()
}
