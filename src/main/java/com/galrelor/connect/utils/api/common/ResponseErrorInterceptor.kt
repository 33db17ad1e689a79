/*
 * Wraps a Volley error listener: each error becomes a breadcrumb, goes to the global error handler
 * unless its status code is passed through, then reaches the wrapped listener.
 */
package com.galrelor.connect.utils.api.common

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.connect.utils.BreadcrumbsUtils

class ResponseErrorInterceptor(
    private val passedValue: Response.ErrorListener?,
    private val passThroughCodes: List<ApiErrorCodes>? = null,
    private val url: String? = null
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        BreadcrumbsUtils.breadcrumbTriggerVolleyError(error ?: VolleyError(), url ?: "Unknown")
        if (passThroughCodes != null) {
            // A null error, response or status code compares as not true, so those errors still go
            // to the global handler.
            if (error?.networkResponse?.statusCode?.let { passThroughCodes.contains(ApiErrorCodes.fromCode(it)) } != true) {
                GlobalApiErrorHandler.checkForGlobalHandledError(error)
            }
        } else {
            GlobalApiErrorHandler.checkForGlobalHandledError(error)
        }
        passedValue?.onErrorResponse(error)
    }
}
