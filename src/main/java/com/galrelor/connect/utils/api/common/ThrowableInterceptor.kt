/*
 * Wraps a Throwable callback: logs a breadcrumb, hands the error to the global handler, then calls
 * the wrapped callback.
 */
package com.galrelor.connect.utils.api.common

import com.android.volley.VolleyError
import com.galrelor.connect.utils.BreadcrumbsUtils

class ThrowableInterceptor(
    private val passedLambda: ((Throwable) -> Unit)?,
    private val url: String? = null
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        BreadcrumbsUtils.breadcrumbTriggerVolleyError(error as? VolleyError ?: VolleyError(), url ?: "Unknown")
        // Throwables that are not VolleyErrors reach the handler as null.
        GlobalApiErrorHandler.checkForGlobalHandledError(error as? VolleyError)
        passedLambda?.invoke(error)
    }
}
