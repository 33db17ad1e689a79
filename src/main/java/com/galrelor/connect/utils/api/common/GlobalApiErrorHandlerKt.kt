@file:JvmName("GlobalApiErrorHandlerKt")

package com.galrelor.connect.utils.api.common

import com.android.volley.VolleyError
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.domain.Error
import com.galrelor.domain.GatewayAPIError

var globalApiErrorDelegate: GlobalApiErrorInterface? = null

/**
 * The body is decoded as UTF-8. The result is null when there is no body, the parse yields
 * nothing, or the errors list is null or empty. Otherwise it is the first entry.
 */
fun VolleyError.asGatewayAPIError(): Error? =
    this.networkResponse?.data?.let {
        SafeGson.fromJson(
            String(it),
            GatewayAPIError::class.java
        )
    }
        ?.let { gatewayApiError ->
            gatewayApiError.errors.takeIf { !it.isNullOrEmpty() }
                ?.let { gatewayApiError }
                ?.errors?.get(0)
        }

/**
 * This never returns null. A parsed code of 0 is treated as absent, so the status code is used
 * instead, and 500 when there is no response. For example, a 404 with an empty body gives
 * ProblemDetails(404).
 */
fun VolleyError.asProblemDetails(): ProblemDetails =
    this.networkResponse?.data?.let {
        SafeGson.fromJson(
            String(it),
            ProblemDetails::class.java
        )
    }
        ?.let { problemDetails ->
            problemDetails.takeIf {
                problemDetails.Code != 0
            }
        }
        ?: ProblemDetails(this.networkResponse?.statusCode ?: 500)
