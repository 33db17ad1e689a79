/*
 * Declares the suspend Retrofit endpoints of the legacy identity service: reading the caller's
 * business links and unconfirmed links, listing links for a user at a subscriber, and putting a
 * link between a user and a subscriber. Each call returns the raw Response, so callers check the
 * status and body themselves. The Environment enum holds the base URLs, and the top-level factory
 * binds the interface to a client and one of those URLs.
 */
package com.galrelor.connect.utils.api.identity

import com.galrelor.connect.utils.Endpoint
import com.galrelor.android.api.identity.model.BusinessLink
import com.galrelor.android.api.identity.model.BusinessLinkWithName
import com.galrelor.android.api.identity.model.PutBusinessLinkResponse
import com.galrelor.android.api.identity.model.UnconfirmedBusinessLink

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import com.galrelor.connect.network.retrofit
import okhttp3.OkHttpClient

interface IdentityLegacyAPI {

    @GET("v2/BusinessLinks/me")
    suspend fun getBusinessLinks(): Response<List<BusinessLink>>

    @GET("v2/Users/{userId}/dependents/subscribers/{subscriberId}")
    suspend fun getBusinessLinksAtSubscriber(@Path("userId") userId: String, @Path("subscriberId") subscriberId: String): Response<List<BusinessLinkWithName>>

    @PUT("v2/BusinessLinks/users/{userId}/subscribers/{subscriberId}")
    suspend fun putBusinessLink(@Path("userId") userId: String, @Path("subscriberId") subscriberId: String): Response<PutBusinessLinkResponse>

    @GET("v2/UnconfirmedLinks/me")
    suspend fun getUnconfirmedLinks(): Response<List<UnconfirmedBusinessLink>>

    /**
     * The scopes field defaults to an empty list, and none of the three entries sets it.
     */
    enum class Environment(val baseUrl: HttpUrl, val scopes: List<String> = listOf()) {
        DEVELOPMENT(Endpoint.local("https://www.staging.api.example/identity-sandbox/legacy/").toHttpUrl()),
        STAGING(Endpoint.local("https://www.staging.api.example/identity/legacy/").toHttpUrl()),
        PROD(Endpoint.local("https://www.api.example/identity/legacy/").toHttpUrl())
    }
}

/**
 * The base URL defaults to PROD, and relative paths such as v2/BusinessLinks/me resolve under its
 * trailing legacy/ segment.
 */
fun IdentityLegacyAPI(okHttpClient: OkHttpClient, baseUrl: HttpUrl = IdentityLegacyAPI.Environment.PROD.baseUrl): IdentityLegacyAPI =
    retrofit(okHttpClient, baseUrl).create(IdentityLegacyAPI::class.java)
