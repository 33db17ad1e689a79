/*
 * Volley error listener for gateway calls: it always records a breadcrumb, using a placeholder
 * error and "Unknown" url when these are absent. For a non-null error it runs the global handler
 * and then passes the first parsed gateway error to the callback, whatever the handler returned.
 */
package com.galrelor.connect.utils.api.common

import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.domain.Error

class GatewayAPIErrorInterceptor(
    private val passedLambda: ((error: Error?) -> Unit)?,
    private val url: String? = null
) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        val safeError = error ?: VolleyError()
        BreadcrumbsUtils.breadcrumbTriggerVolleyError(safeError, url ?: "Unknown")
        error?.let {
            GlobalApiErrorHandler.checkForGlobalHandledError(it)
            passedLambda?.invoke(it.asGatewayAPIError())
        }
    }
}
