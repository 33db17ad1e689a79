/*
 * Sends Volley requests either straight to the queue or through an OAuthDataService, which is used
 * only when both an Application and OAuth access parameters are given. Construction also runs the
 * configureSafeGson callback on the SafeGson singleton and then builds it, so subclasses can
 * register adapters before build.
 */
package com.galrelor.android.api

import android.app.Application
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams
import com.galrelor.android.util.api.service.oauth.OAuthDataService

open class VolleyApi(
    private val requestQueue: RequestQueue,
    private val oAuthAccessParams: OAuthAccessParams? = null,
    application: Application?,
    configureSafeGson: (SafeGson) -> Unit = {}
) {
    // This is null unless both application and oAuthAccessParams are non-null, and it fixes for
    // the object's lifetime whether requests are wrapped.
    private val oAuthDataService: OAuthDataService? =
        if (application != null && oAuthAccessParams != null) {
            OAuthDataService.getInstance(oAuthAccessParams, requestQueue, application)
        } else {
            null
        }

    init {
        SafeGson.getSingleton().apply {
            configureSafeGson(this)
            build()
        }
    }

    open fun wrapAndSendRequest(request: Request<*>) {
        if (oAuthDataService != null) {
            oAuthDataService.wrapAndSendRequest(request)
        } else {
            requestQueue.add(request)
        }
    }

    // When there is no OAuth service, these headers are ignored.
    fun setGlobalHeaders(headers: Map<String, String>) {
        oAuthDataService?.setGlobalHeaders(headers)
    }

    fun getOAuthAccessParams() = oAuthAccessParams
    fun getRequestQueue() = requestQueue
    fun getOAuthDataService() = oAuthDataService
}
