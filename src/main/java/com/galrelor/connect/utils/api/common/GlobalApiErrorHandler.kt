/*
 * Turns Volley failures into app-wide reactions. checkForGlobalHandledError first separates errors
 * with no server response (offline, timeout, other) from those carrying a status code. It then
 * maps the code through ApiErrorCodes and asks the current MBCompatActivity to show the matching
 * GlobalApiErrorEvent or gateway message, returning whether a global reaction applied. The
 * isErrorGlobalError overloads only classify a code without acting. The VolleyError extensions
 * parse the response body into the error types that the interceptors hand to their callbacks.
 */
package com.galrelor.connect.utils.api.common

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.galrelor.ConnectApp
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.DeviceUtils
import com.galrelor.connect.utils.Switches
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.http.MbDataService
import com.galrelor.android.util.SafeGson
import com.galrelor.domain.Error
import com.galrelor.domain.GatewayAPIError

@OpenWhileTesting
object GlobalApiErrorHandler : GlobalApiErrorInterface {
    const val TAG = "ApiErrorUtils"
    override fun checkForGlobalHandledError(error: VolleyError?, request: MBRequest<*>?): Boolean {
        // This is logged on every call before any branch, so errors that end up unhandled still
        // leave a breadcrumb.
        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(
            mapOf(
                "class" to "GlobalApiErrorHandler",
                "error" to error.toString(),
                "url" to (request?.url ?: ""),
                "status_code" to error?.networkResponse?.statusCode.toString(),
            ),
            "global_api_error_handler",
            0
        )

        // no network response
        if (error?.networkResponse == null) {
            // Connectivity is checked before the error type, so a timeout while offline is
            // reported as NO_CONNECTION rather than LIMITED_CONNECTION.
            if (!DeviceUtils.dataConnectionAvailable(ConnectApp.getInstance() as Context)) {
                (getCurrentActivity() as? MBCompatActivity)?.run {
                    MBLog.e(TAG, "showing error dialog, no connectivity ${error?.message ?: ""}")
                    this.handleGlobalApiError(GlobalApiErrorEvent(APIErrorReason.NO_CONNECTION))
                }
                return true
            }
            // limited network - timeout
            if (error is TimeoutError) {
                (getCurrentActivity() as? MBCompatActivity)?.run {
                    MBLog.e(
                        TAG, "showing error dialog, limited connection ${error.message
                            ?: ""}"
                    )
                    this.handleGlobalApiError(GlobalApiErrorEvent(APIErrorReason.LIMITED_CONNECTION))
                }
                return true
            }
            // generic error, connection available but no response from server
            (getCurrentActivity() as? MBCompatActivity)?.run {
                MBLog.e(
                    TAG, "showing error dialog, null network responsee ${error?.message
                        ?: ""}"
                )
                // This branch does not return: with no response the status is null, fromCode maps
                // it to UNHANDLED, and the call returns false after the dialog.
                this.handleGlobalApiError(GlobalApiErrorEvent(APIErrorReason.GENERIC))
            }
        }

        // Example: 503 maps to MAINTENANCE and returns true, while 429 or 404 reach the else
        // branch and return false.
        when (ApiErrorCodes.fromCode(error?.networkResponse?.statusCode)) {
            ApiErrorCodes.MAINTENANCE -> {
                (getCurrentActivity() as? MBCompatActivity)?.run {
                    this.handleGlobalApiError(GlobalApiErrorEvent(APIErrorReason.MAINTENANCE))
                }
                return true
            }
            ApiErrorCodes.UNAUTHORIZED_ACCESS -> {
                BreadcrumbsUtils.logWithBreadcrumbNewRelicEventForcedLogoutWithMetadata(
                    mapOf(
                        "class" to "GlobalApiErrorHandler",
                        "error" to error.toString(),
                        "url" to (request?.url ?: ""),
                        "status_code" to error?.networkResponse?.statusCode.toString(),
                    ),
                    "global_api_error_handler_unauthorized_access",
                    0
                )
                // The dialog is skipped only when guest access is switched on and the user is a
                // guest; the 401 is still reported as handled.
                if (!Switches.ALLOW_GUEST_ACCESS || !MBAuth.isGuestUser()) {
                    MBLog.d(TAG, "Token is not authorized, user must log out")

                    (getCurrentActivity() as? MBCompatActivity)?.run {
                        this.handleGlobalApiError(GlobalApiErrorEvent(APIErrorReason.UNAUTHORIZED))
                    }
                }
                return true
            }
            ApiErrorCodes.BAD_REQUEST -> {
                error?.let {
                    (getCurrentActivity() as? MBCompatActivity)?.run {
                        // Passes the first entry of the body's errors list, which is null if the
                        // body is missing or lists no errors.
                        this.handleGatewayAPIErrorMessage(error.asGatewayAPIError())
                    }
                }
                return true
            }
            else -> return false
        }
    }

    override fun isErrorGlobalError(error: VolleyError?): Boolean {
        // True for 503, 401, 400 and 429; false for a missing response or any unlisted code.
        return ApiErrorCodes.fromCode(error?.networkResponse?.statusCode) != ApiErrorCodes.UNHANDLED
    }

    /**
     * Same classification, taken from the Code field already parsed from the body.
     */
    override fun isErrorGlobalError(problemDetails: ProblemDetails?): Boolean =
        ApiErrorCodes.fromCode(problemDetails?.Code) != ApiErrorCodes.UNHANDLED

    /**
     * Every dialog above is skipped, with the return value unchanged, when this gives null or an
     * activity that is not an MBCompatActivity.
     */
    override fun getCurrentActivity(): FragmentActivity? = MbDataService.getCurrentActivity()
}

var globalApiErrorDelegate: GlobalApiErrorInterface? = null

/**
 * Decodes the body bytes as a UTF-8 string, parses it as a GatewayAPIError and returns only its
 * first error. It returns null when there is no response or body, when the parse yields null, or
 * when errors is null or empty.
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
 * Never returns null: a parsed result is kept only if its Code is non-zero; otherwise a
 * ProblemDetails is built from the HTTP status, or 500 with no response. Example: a 404 whose body
 * parses with Code 0 becomes ProblemDetails(404).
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
