/*
 * Top-level factory functions that build a SubscriberApiImpl over a VolleySalesApi, either from
 * access params or from an explicit SubscriberEndpoint. The Application-taking overloads make a
 * Volley queue when none is supplied and then delegate to the fuller overloads.
 */
package com.galrelor.android.api.subscriber

import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.subscriber.params.MBSubscriberAccessParams
import com.galrelor.android.api.subscriber.params.SubscriberEndpoint

fun SubscriberApi(
    application: Application,
    accessParams: MBSubscriberAccessParams,
    requestQueue: RequestQueue? = null
): SubscriberApi {
    // A null queue falls back to a new Volley queue bound to the application, so each such call
    // gets its own queue.
    val salesApi = VolleySalesApi(requestQueue ?: Volley.newRequestQueue(application), accessParams, application)
    return SubscriberApiImpl(salesApi)
}

fun SubscriberApi(subscriberEndpoint: SubscriberEndpoint, requestQueue: RequestQueue): SubscriberApi {
    val salesApi = VolleySalesApi(requestQueue)
    return SubscriberApiImpl(salesApi, subscriberEndpoint)
}

fun SubscriberApi(subscriberEndpoint: SubscriberEndpoint, application: Application): SubscriberApi {
    val requestQueue = Volley.newRequestQueue(application)
    return SubscriberApi(subscriberEndpoint, requestQueue)
}

fun SubscriberApi(application: Application, accessParams: MBSubscriberAccessParams): SubscriberApi {
    return SubscriberApi(application, accessParams, null)
}
