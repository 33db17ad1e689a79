/*
 * Adapts an OkHttp Dispatcher to the domain RequestQueue, so cancelAll cancels calls on every
 * client sharing that dispatcher. The extensions install a queue into a builder or wrap a client's
 * dispatcher.
 */
package com.galrelor.android.auth.okhttp.data.remote.service.okhttp

import com.galrelor.android.auth.okhttp.domain.interactor.param.RequestQueue
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

internal open class OkHttpRequestQueue(
    val dispatcher: Dispatcher = Dispatcher()
) : RequestQueue {
    override fun cancelAll() {
        dispatcher.cancelAll()
    }
}

internal fun OkHttpClient.Builder.requestQueue(
    requestQueue: OkHttpRequestQueue
): OkHttpClient.Builder = dispatcher(requestQueue.dispatcher)

internal fun OkHttpClient.requestQueue(): OkHttpRequestQueue = OkHttpRequestQueue(dispatcher)
