/*
 * Declares the user gateway as a Retrofit interface and builds a client for it. Its calls read the
 * current account, page through a user's businesses, patch a user's identity and create a
 * dependent identity. Request bodies are serialized by the Moshi converter set up in retrofit.
 */
package com.galrelor.android.api.identity

import com.galrelor.android.api.identity.model.UserAccount
import com.galrelor.android.api.identity.model.UserBusinessResponse
import com.galrelor.android.api.identity.model.UserIdentity
import com.galrelor.android.api.identity.model.UserIdentityParam
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.OkHttpClient

interface UserGatewayApi {

    enum class Environment(
        val baseUrl: HttpUrl,
        val scopes: List<String>
    ) {
        STAGING(
            baseUrl = "https://staging.identity-host.example/identity/gateway/".toHttpUrl(),
            scopes = listOf()
        ),
        PROD(
            baseUrl = "https://api.identity-host.example/identity/gateway/".toHttpUrl(),
            scopes = listOf()
        )
    }

    @GET("V2/Users/Me")
    suspend fun getMe(): Response<UserAccount>

    /**
     * Both query values are non-null Ints, so they are always sent. For example,
     * offset=20&limit=10 asks for the third page of ten.
     */
    @GET("V2/Users/{id}/Businesses")
    suspend fun getUserBusinesses(
        @Path("id") userId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<UserBusinessResponse>

    /**
     * PATCH sends userIdentityParam as the JSON body to V2/Users/{id} and returns the updated
     * identity.
     */
    @PATCH("V2/Users/{id}")
    suspend fun editUserIdentity(
        @Path("id") userId: String?, @Body userIdentityParam: UserIdentityParam?
    ): Response<UserIdentity>

    @POST("V2/Users/Dependents")
    suspend fun createUsersIdentityDependent(
        @Body userIdentityParam: UserIdentityParam?
    ): Response<UserIdentity>

}

fun UserGatewayApi(
    okHttpClient: OkHttpClient,
    baseUrl: HttpUrl = UserGatewayApi.Environment.PROD.baseUrl
): UserGatewayApi {
    return retrofit(okHttpClient, baseUrl).create()
}
