/*
 * Volley error listener that records a breadcrumb and runs the global handler for non-null errors,
 * then always invokes the callback. The callback gets null only when the error itself is null;
 * otherwise it gets a ProblemDetails that falls back to the status code, or to 500.
 */
package com.galrelor.connect.utils.api.common

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.identity.model.ProblemDetails

class ProblemDetailsInterceptor(
    private val passedLambda: ((error: ProblemDetails?) -> Unit)?,
    private val url: String? = null
) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        BreadcrumbsUtils.breadcrumbTriggerVolleyError(
            error ?: VolleyError(),
            url ?: "Unknown"
        )
        error?.let {
            GlobalApiErrorHandler.checkForGlobalHandledError(it)
        }
        passedLambda?.invoke(error?.asProblemDetails())
    }
}
