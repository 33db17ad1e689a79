/*
 * Builds a Retrofit instance that uses Gson conversion, creates services by reified type, and
 * unwraps successful responses while passing failures to a caller block.
 */
package com.galrelor.connect.network

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun retrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl): Retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .build()

inline fun <reified T> Retrofit.create(): T = create(T::class.java)

inline fun <T> Response<T>.successOrElse(block: (ResponseBody?) -> Nothing): T {
    if (!isSuccessful) block(errorBody())
    // Because block returns Nothing, this line runs only on success; a successful response with a
    // null body throws here.
    return body()!!
}
