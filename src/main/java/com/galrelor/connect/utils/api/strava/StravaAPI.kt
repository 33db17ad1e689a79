/*
 * Wraps Strava web API calls as Volley requests. Most methods build a URI under the Strava OAuth2
 * API base, put it in a GsonRequest with the base Accept header, and pass it to the OAuth data
 * service, which sends it and holds the token state. Photo upload works differently: it sends raw
 * JPEG bytes with PUT to a URI the caller supplies, using a separate unauthenticated queue. Each
 * sending method returns its request, so callers can keep a handle to it.
 */
package com.galrelor.connect.utils.api.strava

import android.net.Uri
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.galrelor.ConnectApp
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.strava.model.DetailedActivity
import com.galrelor.connect.utils.api.strava.model.SummaryActivity
import com.galrelor.connect.utils.api.strava.model.UpdatableActivity
import com.galrelor.data.services.OAuth2Params
import com.galrelor.data.services.locator.ServiceLocator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * SERVICE defaults to the Strava OAuth2 service bound to the app singleton, and token checks and
 * deletion go straight to it.
 */
class StravaAPI(val SERVICE: OAuthDataService = OAuthDataService.getInstance(OAuth2Params.STRAVA_OAUTH2, ConnectApp.getInstance())) {

    /**
     * Only uploadPhoto uses this queue, so the photo PUT never passes through SERVICE.
     */
    private val amazonRequestQueue: RequestQueue = ServiceLocator.getUnauthenticatedRequestQueue()
    companion object {
        // No time zone is set, so the pattern formats in the device default zone, to whole seconds
        // and with no offset, which matches the local-time meaning of start_date_local.
        val ISO_8601 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        // The instance is a var, so it can be replaced (for example with one built on another
        // service). Java sees the getter as currentInstance, and getInstance returns the same
        // current value.
        @JvmStatic
        @get:JvmName("currentInstance")
        var instance: StravaAPI = StravaAPI()

        @JvmStatic
        fun getInstance(): StravaAPI = instance
    }

    private fun getBaseHeaders(): HashMap<String, String> {
        return HashMap<String, String>().apply { put("Accept", "*/*") }
    }

    /**
     * Content-Length comes from the byte array size, so a 2048-byte image sends "2048".
     */
    private fun getPhotoHeaders(contentSize: Int) = getBaseHeaders().apply {
        put("Content-Type", "image/jpeg")
        put("Content-Length", contentSize.toString())
    }

    fun hasToken(): Boolean {
        return SERVICE.hasToken()
    }

    fun getAccessToken(authorizationCode: String, success: Response.Listener<OAuthAccessToken>, failureCallback: Response.ErrorListener) {
        SERVICE.getAccessTokenFromAuthCode(authorizationCode, success, failureCallback)
    }

    fun deleteToken() {
        SERVICE.deleteToken()
    }

    // Deauthorizes application
    fun deauthorizeUser(successListener: Response.Listener<Void>, errorListener: Response.ErrorListener): MBRequest<*> {
        val uri = Uri.parse("https://www.strava.com/oauth/deauthorize").buildUpon()
        // The access token goes in the query string, not in a header.
        uri.appendQueryParameter("access_token", SERVICE.token?.accessToken)
        val sendRequest = GsonRequest<Void>(Request.Method.POST, uri.toString(), Void::class.java, getBaseHeaders(),
            successListener, errorListener)
        SERVICE.wrapAndSendRequest(sendRequest)
        return sendRequest
    }

    fun addUserToMBClub(successListener: Response.Listener<Void>?, errorListener: Response.ErrorListener?): MBRequest<*> {
        // The club id is fixed in the path, so every call joins the same club.
        val uri = Uri.parse("https://www.strava.com/api/v3/clubs/467828/join").buildUpon()
        val sendRequest = GsonRequest<Void>(Request.Method.POST, uri.toString(), Void::class.java, getBaseHeaders(),
            successListener, errorListener)
        SERVICE.wrapAndSendRequest(sendRequest)
        return sendRequest
    }

    fun getLoggedInAthleteActivities(
        start: Date?,
        end: Date?,
        successListener: Response.Listener<Array<SummaryActivity>?>,
        errorListener: Response.ErrorListener
    ): MBRequest<*> {
        val uriBuilder =
            Uri.withAppendedPath(Uri.parse(OAuth2Params.STRAVA_OAUTH2.apiUrl), "athlete/activities").buildUpon()
        if (start != null) {
            // Date.time is in milliseconds, so dividing by 1000 gives epoch seconds. Both bounds
            // are then widened by one second, so an activity starting exactly at start or end
            // falls inside. For example, a start of 1000500 ms gives after=999.
            uriBuilder.appendQueryParameter("after", (start.time / 1000 - 1).toString())
        }
        if (end != null) {
            uriBuilder.appendQueryParameter("before", (end.time / 1000 + 1).toString())
        }
        val sendRequest = GsonRequest<Array<SummaryActivity>>(
            Request.Method.GET,
            uriBuilder.toString(),
            Array<SummaryActivity>::class.java,
            getBaseHeaders(),
            successListener,
            errorListener
        )
        SERVICE.wrapAndSendRequest(sendRequest)
        return sendRequest
    }

    fun createActivity(
        name: String,
        type: String,
        startDateLocal: Date,
        elapsedTime: Int,
        description: String?,
        indoors: Boolean,
        successListener: Response.Listener<DetailedActivity?>,
        errorListener: Response.ErrorListener?
    ): MBRequest<*> {
        val uriBuilder =
            Uri.withAppendedPath(Uri.parse(OAuth2Params.STRAVA_OAUTH2.apiUrl), "activities").buildUpon()
        // All fields travel as query parameters, and the indoors flag becomes trainer=1 or
        // trainer=0.
        uriBuilder.appendQueryParameter("name", name)
            .appendQueryParameter("type", type)
            .appendQueryParameter("start_date_local", ISO_8601.format(startDateLocal))
            .appendQueryParameter("elapsed_time", elapsedTime.toString())
            .appendQueryParameter("trainer", (if (indoors) 1 else 0).toString())
        // A null, empty or whitespace-only description leaves the parameter out entirely.
        if (!description.isNullOrBlank()) {
            uriBuilder.appendQueryParameter("description", description)
        }
        // The body is an empty string because the activity data is already in the query string.
        val sendRequest = GsonRequest<DetailedActivity>(
            Request.Method.POST,
            uriBuilder.toString(),
            DetailedActivity::class.java,
            getBaseHeaders(),
            "",
            successListener,
            errorListener
        )

        SERVICE.wrapAndSendRequest(sendRequest)
        return sendRequest
    }

    fun updateActivity(
        id: Long,
        activity: UpdatableActivity,
        successListener: Response.Listener<DetailedActivity?>,
        errorListener: Response.ErrorListener?
    ): MBRequest<*> {
        val uriBuilder =
            Uri.withAppendedPath(Uri.parse(OAuth2Params.STRAVA_OAUTH2.apiUrl), "activities/$id").buildUpon()
        // Unlike createActivity, the update sends the activity as a JSON body to activities/{id}.
        val sendRequest = GsonRequest<DetailedActivity>(
            Request.Method.PUT,
            uriBuilder.toString(),
            DetailedActivity::class.java,
            getBaseHeaders(),
            activity.toJson(),
            successListener,
            errorListener
        )
        SERVICE.wrapAndSendRequest(sendRequest)
        return sendRequest
    }

    fun uploadPhoto(
        uri: String,
        file: ByteArray,
        successListener: Response.Listener<Void?>,
        errorListener: Response.ErrorListener?
    ): MBRequest<*> {
        // This anonymous request sends the byte array unchanged as its body, with no Gson parsing.
        val sendRequest = object : MBRequest<Void?>(Request.Method.PUT, uri, errorListener) {
            override fun getBody(): ByteArray {
                return file
            }

            override fun parseNetworkResponse(response: NetworkResponse): Response<Void?> {
                // Any response body is ignored, and the listener receives null on success.
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response))
            }

            // Returning null here means the JPEG content type comes from the headers map set
            // below.
            override fun getBodyContentType(): String? {
                return null
            }
        }
        sendRequest.headers = getPhotoHeaders(file.size)
        // The constructor takes only the error listener, so the success listener is attached here.
        sendRequest.subscribe(successListener)
        // The timeout is 2500 ms with zero retries, so a failed or timed-out upload is reported
        // once and not resent.
        sendRequest.retryPolicy = DefaultRetryPolicy(2500, 0, 1.0f)
        amazonRequestQueue.add(sendRequest)
        return sendRequest
    }
}
