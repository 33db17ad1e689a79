/*
 * Wraps a VolleyError lambda: each error becomes a breadcrumb, goes to the global handler unless
 * its status code is in passThroughCodes, then reaches the wrapped lambda.
 */
package com.galrelor.connect.utils.api.common

import com.android.volley.VolleyError
import com.galrelor.connect.utils.BreadcrumbsUtils

class VolleyLambdaErrorInterceptor(
    private val passedLambda: ((VolleyError) -> Unit)?,
    private val passThroughCodes: List<ApiErrorCodes>? = null,
    private val url: String? = null
) : (VolleyError) -> Unit {
    override fun invoke(volleyError: VolleyError) {
        BreadcrumbsUtils.breadcrumbTriggerVolleyError(volleyError, url ?: "Unknown api call")
        if (passThroughCodes != null) {
            // An error with no network response, such as a timeout, has no status code, so the
            // global handler still runs.
            if (volleyError.networkResponse?.statusCode?.let { passThroughCodes.contains(ApiErrorCodes.fromCode(it)) } != true) {
                GlobalApiErrorHandler.checkForGlobalHandledError(volleyError)
            }
        } else {
            GlobalApiErrorHandler.checkForGlobalHandledError(volleyError)
        }
        passedLambda?.invoke(volleyError)
    }
}
