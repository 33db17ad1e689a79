/*
 * Factory functions build a SalesApi as a SalesApiImpl wrapping a VolleySalesApi, set up either by
 * a SalesEndpoint or by access params cast to OAuthAccessParams; overloads without a RequestQueue
 * make one from the Application.
 */
package com.galrelor.android.api.sales

import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.sales.params.MBSalesAccessParams
import com.galrelor.android.api.sales.params.SalesEndpoint
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams

/**
 * Builds a fresh Volley queue on every call, then delegates to the endpoint overload.
 */
fun SalesApi(application: Application, salesEndpoint: SalesEndpoint): SalesApi {
    return SalesApi(salesEndpoint, Volley.newRequestQueue(application))
}

fun SalesApi(
    salesEndpoint: SalesEndpoint,
    requestQueue: RequestQueue
): SalesApi {
    return SalesApiImpl(
        VolleySalesApi(requestQueue),
        salesEndpoint
    )
}

/**
 * JvmOverloads gives Java callers a two-argument form; a null queue means a new one is created.
 */
@JvmOverloads
fun SalesApi(
    application: Application,
    accessParams: MBSalesAccessParams,
    requestQueue: RequestQueue? = null
): SalesApi {
    return SalesApiImpl(
        if (requestQueue != null) {
            VolleySalesApi(requestQueue, accessParams as OAuthAccessParams, application)
        } else {
            VolleySalesApi(
                Volley.newRequestQueue(application),
                accessParams as OAuthAccessParams,
                application
            )
        }
    )
}
