@file:JvmName("IdentityLegacyAPIKt")

package com.galrelor.connect.utils.api.identity

import com.galrelor.connect.network.retrofit

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Named like the interface so callers build it like a constructor; omitting baseUrl targets PROD.
 */
fun IdentityLegacyAPI(okHttpClient: OkHttpClient, baseUrl: HttpUrl = IdentityLegacyAPI.Environment.PROD.baseUrl): IdentityLegacyAPI =
    retrofit(okHttpClient, baseUrl).create(IdentityLegacyAPI::class.java)
