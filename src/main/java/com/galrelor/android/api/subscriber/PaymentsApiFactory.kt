package com.galrelor.android.api.subscriber

import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.subscriber.params.MBSubscriberAccessParams
import com.galrelor.android.api.subscriber.params.SubscriberEndpoint
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams

/** Returns a [PaymentsApi] */
@JvmOverloads
fun PaymentsApi(
    application: Application,
    accessParams: MBSubscriberAccessParams,
    requestQueue: RequestQueue? = null,
): PaymentsApi {
    // The `as` cast is checked at run time and throws ClassCastException if the params are not
    // OAuthAccessParams.
    val api = if (requestQueue != null) {
        VolleySalesApi(requestQueue, accessParams as OAuthAccessParams, application)
    } else {
        // With no queue supplied, each call builds its own new Volley queue, which is not shared
        // with other instances.
        val queue = Volley.newRequestQueue(application)
        VolleySalesApi(queue, accessParams as OAuthAccessParams, application)
    }
    // No endpoint is passed here, so the endpoint is read from the access params if they are
    // MBSubscriberAccessParams, and is PRODUCTION otherwise.
    return PaymentsApiImpl(api)
}

/**
 * Returns a [PaymentsApi]
 *
 * @param subscriberEndpoint The current endpoint for the API
 * @param requestQueue A queue to give all calls initiated by this SDK
 */
fun PaymentsApi(subscriberEndpoint: SubscriberEndpoint, requestQueue: RequestQueue): PaymentsApi =
    PaymentsApiImpl(VolleySalesApi(requestQueue), subscriberEndpoint)

/**
 * Returns a [PaymentsApi]
 *
 * @param subscriberEndpoint The current endpoint for the API
 * @param application The os application
 */
fun PaymentsApi(subscriberEndpoint: SubscriberEndpoint, application: Application): PaymentsApi {
    // Each call creates a fresh Volley queue. Pass a shared queue to the other overload to avoid
    // one queue per instance.
    val queue = Volley.newRequestQueue(application)
    return PaymentsApi(subscriberEndpoint, queue)
}
