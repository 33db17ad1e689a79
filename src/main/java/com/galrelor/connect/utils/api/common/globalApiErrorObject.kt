/*
 * Forwards each GlobalApiErrorInterface call unchanged to one delegate, globalApiErrorDelegate
 * when non-null, else GlobalApiErrorHandler, and returns its result.
 */
package com.galrelor.connect.utils.api.common

import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.utils.api.identity.model.ProblemDetails

object globalApiErrorObject : GlobalApiErrorInterface {
    /**
     * This is resolved once, when the object is first initialized, so any later change to
     * globalApiErrorDelegate is not picked up.
     */
    private val delegate: GlobalApiErrorInterface = globalApiErrorDelegate ?: GlobalApiErrorHandler

    override fun checkForGlobalHandledError(error: VolleyError?, request: MBRequest<*>?): Boolean =
        delegate.checkForGlobalHandledError(error, request)

    override fun getCurrentActivity(): FragmentActivity? =
        delegate.getCurrentActivity()

    override fun isErrorGlobalError(error: VolleyError?): Boolean =
        delegate.isErrorGlobalError(error)

    override fun isErrorGlobalError(error: ProblemDetails?): Boolean =
        delegate.isErrorGlobalError(error)
}
