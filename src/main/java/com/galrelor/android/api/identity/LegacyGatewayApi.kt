/*
 * Declares the legacy identity gateway as a Retrofit interface with three environments and builds
 * a client for it. Two calls read the caller's confirmed and unconfirmed links, one lists the
 * links a user holds at a subscriber, and one creates a link with PUT. Every call returns a
 * Retrofit Response, so callers check the status themselves, for example with successOrElse.
 */
package com.galrelor.android.api.identity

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
import okhttp3.OkHttpClient

interface LegacyGatewayApi {

    enum class Environment(
        val baseUrl: HttpUrl,
        val scopes: List<String>
    ) {
        /**
         * Only this service has a DEVELOPMENT entry, and it points at the sandbox path.
         */
        DEVELOPMENT(
            baseUrl = "https://staging.identity-host.example/identity-sandbox/legacy/".toHttpUrl(),
            scopes = listOf()
        ),
        STAGING(
            baseUrl = "https://staging.identity-host.example/identity/legacy/".toHttpUrl(),
            scopes = listOf()
        ),
        PROD(
            baseUrl = "https://api.identity-host.example/identity/legacy/".toHttpUrl(),
            scopes = listOf()
        )
    }

    @GET("v2/BusinessLinks/me")
    suspend fun getBusinessLinks(): Response<List<BusinessLink>>

    @GET("v2/UnconfirmedLinks/me")
    suspend fun getUnconfirmedLinks(): Response<List<UnconfirmedBusinessLink>>

    @GET("v2/Users/{userId}/dependents/subscribers/{subscriberId}")
    suspend fun getBusinessLinksAtSubscriber(
        @Path("userId") userId: String?,
        @Path("subscriberId") subscriberId: String?
    ): Response<List<BusinessLinkWithName>>

    @PUT("v2/BusinessLinks/users/{userId}/subscribers/{subscriberId}")
    suspend fun putBusinessLink(
        @Path("userId") userId: String?,
        @Path("subscriberId") subscriberId: String?
    ): Response<PutBusinessLinkResponse>

}

fun LegacyGatewayApi(
    okHttpClient: OkHttpClient,
    baseUrl: HttpUrl = LegacyGatewayApi.Environment.PROD.baseUrl
): LegacyGatewayApi {
    return retrofit(okHttpClient, baseUrl).create()
}
