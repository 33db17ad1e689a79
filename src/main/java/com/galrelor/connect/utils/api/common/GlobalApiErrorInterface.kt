package com.galrelor.connect.utils.api.common

import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.connect.utils.api.identity.model.ProblemDetails

/**
 * In GlobalApiErrorHandler, the request only supplies the URL for log metadata. A true from
 * isErrorGlobalError, as for 429, does not mean checkForGlobalHandledError returns true. Nothing
 * is shown unless getCurrentActivity is an MBCompatActivity.
 */
interface GlobalApiErrorInterface {

    /**
     * Checks the incoming error to determine if the UI should be handled by the base activity. If so, triggers the appropriate functionality and
     * returns true. If not, returns false
     * @param error volley error coming from volley response
     * @return whether or not error triggered some event in base activity
     */
    fun checkForGlobalHandledError(error: VolleyError?, request: MBRequest<*>? = null): Boolean

    /**
     * Determines if the error response type should be handled by the base activity or not
     * @param error volley error coming from volley response
     * @return whether or not error should be handled in the base activity
     */
    fun isErrorGlobalError(error: VolleyError?): Boolean

    /**
     * Determines if the problem details response type should be handled by the base activity
     * @param error problem details object
     * @return whether or not error should be handled in the base activity
     */
    fun isErrorGlobalError(error: ProblemDetails?): Boolean

    /**
     * Get the current activity or null if not in a suitable activity
     */
    fun getCurrentActivity(): FragmentActivity?
}
