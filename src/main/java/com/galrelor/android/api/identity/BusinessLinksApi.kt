/*
 * Declares the business-links endpoint as a Retrofit interface and builds a client for it. The
 * factory pairs an OkHttpClient with an Environment base URL and defaults to PROD.
 */
package com.galrelor.android.api.identity

import com.galrelor.android.api.identity.model.BusinessLink
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Response
import retrofit2.http.GET
import okhttp3.OkHttpClient

interface BusinessLinksApi {

    enum class Environment(
        val baseUrl: HttpUrl,
        val scopes: List<String>
    ) {
        STAGING(
            baseUrl = "https://staging.identity-host.example/identity/businesslinks/".toHttpUrl(),
            scopes = listOf()
        ),
        PROD(
            baseUrl = "https://api.identity-host.example/identity/businesslinks/".toHttpUrl(),
            scopes = listOf()
        )
    }

    /**
     * The relative path resolves against the base URL, so PROD calls
     * .../identity/businesslinks/me. A non-2xx reply comes back as a Response, not as an
     * exception.
     */
    @GET("me")
    suspend fun getBusinessLinks(): Response<List<BusinessLink>>
}

fun BusinessLinksApi(
    okHttpClient: OkHttpClient,
    baseUrl: HttpUrl = BusinessLinksApi.Environment.PROD.baseUrl
): BusinessLinksApi {
    return retrofit(okHttpClient, baseUrl).create()
}
