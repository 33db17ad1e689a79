/*
 * Builds Moshi-backed Retrofit instances for the API factories and unwraps successful responses.
 */
package com.galrelor.android.api.identity

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

fun retrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl): Retrofit {
    return Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .build()
}

inline fun <reified T> Retrofit.create(): T {
    return this.create(T::class.java)
}

/**
 * Because block returns Nothing, body()!! is reached only on success. It throws
 * NullPointerException when a successful reply has no body, such as a 204.
 */
inline fun <T> Response<T>.successOrElse(block: (ResponseBody?) -> Nothing): T {
    if (!isSuccessful) block(errorBody())
    return body()!!
}
