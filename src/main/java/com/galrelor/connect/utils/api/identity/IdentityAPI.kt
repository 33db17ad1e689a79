/*
 * Wraps the identity service's HTTP calls: the OAuth token grants (password, refresh, delegation,
 * authorization code and client credentials), the authorize URL, and user account operations.
 * Every call reads its URLs from currentEndpoint and its client credentials from oauthParams, both
 * taken fresh from ApiCallUtils.getEndpoint(), then builds a Volley FormDataRequest or
 * GsonRequest. Token grants and the sign-up, reset and verification calls go straight onto the
 * shared requestQueue. changeUserEmail, updateUserAccount and getUser go through
 * oauthService.wrapAndSendRequest instead. Only the two refresh calls store the returned token in
 * oauthService; tokens from the other grants reach it only through setToken.
 */
package com.galrelor.connect.utils.api.identity

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.ConnectApp
import com.galrelor.OpenWhileTesting
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.request.FormDataRequest
import com.galrelor.android.util.api.request.GsonRequest
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.api.service.oauth.OAuthDataService
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.BreadcrumbName
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.api.ApiCallUtils
import com.galrelor.connect.utils.api.common.ApiErrorCodes
import com.galrelor.connect.utils.api.common.ProblemDetailsInterceptor
import com.galrelor.connect.utils.api.common.ResponseErrorInterceptor
import com.galrelor.connect.utils.api.identity.model.CreateUserRequest
import com.galrelor.connect.utils.api.identity.model.DelegationTokenRequest
import com.galrelor.connect.utils.api.identity.model.IdentityUser
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.connect.utils.api.identity.model.ResetPasswordEmailRequest
import com.galrelor.connect.utils.api.identity.model.SendVerificationEmailRequest
import com.galrelor.connect.utils.api.identity.model.UpdateIdentityUserRequest
import com.galrelor.data.services.OAuth2Params
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.Token

/**
 * Identity hosts per environment; IdentityAPI appends connect/authorize or connect/token to
 * whichever one IdentityEndpoint selects.
 */
internal val IDENTITY_ENDPOINT_DEV: Uri = Uri.parse("https://signin-sandbox.staging.platform.example")
internal val IDENTITY_ENDPOINT_STAGING: Uri = Uri.parse("https://signin-sandbox.staging.platform.example")
internal val IDENTITY_ENDPOINT_PROD: Uri = Uri.parse("https://signin.identity.example")

/**
 * Users collection roots. createUserAccount posts to the root itself, while the other user methods
 * append an id, Me, Email, PasswordReset or VerificationEmail segment.
 */
internal val USERS_ENDPOINT_DEV: Uri = Uri.parse("https://www.staging.platform.example/identity-sandbox/gateway/V2/Users")
internal val USERS_ENDPOINT_STAGING: Uri = Uri.parse("https://www.staging.platform.example/identity/gateway/V2/Users")
internal val USERS_ENDPOINT_PROD: Uri = Uri.parse("https://www.api.example/identity/gateway/V2/Users")

@OpenWhileTesting
class IdentityAPI {
    companion object {

        /**
         * A var, so the shared instance can be replaced.
         */
        @JvmStatic
        @get:JvmName("currentInstance")
        var instance = IdentityAPI().also {
            // The token-refresh delegate is registered only on the instance built here, so an
            // IdentityAPI assigned to instance later gets no delegate from this line.
            it.oauthService.setTokenRefreshDelegate(MbDataService.getServiceInstance())
        }

        /**
         * The property getter is renamed currentInstance because its default JVM name,
         * getInstance, would clash with this function; both return the same field.
         */
        @JvmStatic
        fun getInstance(): IdentityAPI = instance

        /**
         * Sent as the prompt parameter of every URL built by getAuthorizationUrl.
         */
        const val AUTH_PROMPT_VALUE = "login"
    }

    // Fetched from MbDataService once, at construction, and shared with oauthService; token grants
    // and unauthenticated user calls are added to it directly.
    private var requestQueue: RequestQueue = MbDataService.getServiceInstance().requestQueue

    // Re-read on every access, unlike oauthService, which captured it once. Only DEVELOPMENT maps
    // to the dev params, and STAGING and PRODUCTION both get IDENTITY_PROD. So on staging the
    // hosts come from IdentityEndpoint.STAGING, but the client id, secret, scope and redirect URI
    // are the production ones.
    val oauthParams: OAuthAccessParams get() =
            if (ApiCallUtils.getEndpoint() == Endpoint.DEVELOPMENT) {
                OAuth2Params.IDENTITY_DEV
            } else {
                OAuth2Params.IDENTITY_PROD
            }

    // Built with the params for the endpoint in effect at construction.
    private val oauthService = OAuthDataService.getInstance(
        oauthParams,
        requestQueue,
        ConnectApp.getInstance()
    )

    // Evaluated per call, so changing ApiCallUtils' endpoint changes the host of the next request;
    // any Endpoint value other than DEVELOPMENT or STAGING falls to PRODUCTION.
    private val currentEndpoint
        get() = when (ApiCallUtils.getEndpoint()) {
        Endpoint.DEVELOPMENT -> IdentityEndpoint.DEVELOPMENT
        Endpoint.STAGING -> IdentityEndpoint.STAGING
        else -> IdentityEndpoint.PRODUCTION
    }

    // Returns a fresh map on each call, so getJsonHeaders can add Content-Type without it reaching
    // the form-encoded token requests, which send only these base headers.
    private fun getBaseHeaders(): MutableMap<String, String> = mutableMapOf(
        "X-MB-APP-NAME" to "Connect-Android",
        "X-MB-APP-VERSION" to "8.13.1",
        "X-MB-APP-BUILD" to "27601"
    )

    private fun getJsonHeaders(): MutableMap<String, String> {
        val headers = getBaseHeaders()

        headers["Content-Type"] = "application/json"

        return headers
    }

    // Replaces the token held by oauthService; a token from getToken, retrieveTokenFromAuthCode or
    // getGuestToken reaches oauthService only through this call.
    fun setToken(token: OAuthAccessToken?) {
        oauthService.setToken(token)
    }

    // Builds the authorize URL on the identity host with response_type=code and the current
    // oauthParams; the code later delivered to redirect_uri is exchanged by
    // retrieveTokenFromAuthCode, which sends the same redirect_uri.
    @JvmOverloads
    fun getAuthorizationUrl(loginType: LoginProviders = LoginProviders.LORRENOR): Uri {
        val builder = currentEndpoint.identity.buildUpon()
            .appendEncodedPath("connect/authorize")
            .appendQueryParameter("client_id", oauthParams.clientId)
            .appendQueryParameter("scope", oauthParams.scope)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", oauthParams.redirectUri)
            .appendQueryParameter("prompt", AUTH_PROMPT_VALUE)

        // LORRENOR never sends acr_values. Other providers send it only when their acr is
        // non-null.
        if (loginType != LoginProviders.LORRENOR) {
            loginType.acr?.let { builder.appendQueryParameter("acr_values", it) }
        }

        return builder.build()
    }

    // Password grant: posts the credentials plus client id, secret and scope as form fields to
    // connect/token. It is the only grant that forwards callerHandleTheseErrors to
    // ResponseErrorInterceptor; the others pass null. The Token goes to successListener only.
    fun getToken(
        username: String,
        password: String,
        callerHandleTheseErrors: List<ApiErrorCodes>? = null,
        successListener: ((Token) -> Unit)?,
        errorListener: ((ProblemDetails) -> Unit)?
    ) {
        val getTokenEndpoint =
            currentEndpoint.identity.buildUpon().appendEncodedPath("connect/token")

        // Only the grant type goes into the breadcrumb metadata; username and password stay out of
        // it.
        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventWithMetadata(mapOf("grant_type" to "password"), "connect_token_username_password", 0, BreadcrumbName.CONNECT_TOKEN)

        val requestParams = mutableMapOf(
            "client_id" to oauthParams.clientId,
            "grant_type" to "password",
            "username" to username,
            "password" to password,
            "scope" to oauthParams.scope,
            "client_secret" to oauthParams.clientSecret
        )

        val request = FormDataRequest(
            Request.Method.POST,
            getTokenEndpoint.toString(),
            Token::class.java,
            getBaseHeaders(),
            requestParams,
            {
                successListener?.invoke(it)
            },
            ResponseErrorInterceptor(
                {
                    // asProblemDetails always yields a value, so the listener gets parsed details,
                    // or else the HTTP status, or else 500.
                    errorListener?.invoke(it.asProblemDetails())
                },
                callerHandleTheseErrors,
                getTokenEndpoint.toString()
            )
        )

        requestQueue.add(request)
    }

    // Refresh-token grant: sends token.refreshToken with no scope field, unlike the password and
    // delegation grants. The new token is stored in oauthService before successListener runs.
    fun refreshToken(
        token: Token,
        successListener: ((Token) -> Unit)?,
        errorListener: ((ProblemDetails) -> Unit)?
    ) {
        val refreshTokenEndpoint =
            currentEndpoint.identity.buildUpon().appendEncodedPath("connect/token")

        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventWithMetadata(mapOf("grant_type" to "refresh_token"), "connect_token_refresh_token", 0, BreadcrumbName.CONNECT_TOKEN)

        val requestParams = mutableMapOf(
            "client_id" to oauthParams.clientId,
            "grant_type" to "refresh_token",
            "refresh_token" to token.refreshToken,
            "client_secret" to oauthParams.clientSecret
        )

        val request = FormDataRequest(
            Request.Method.POST,
            refreshTokenEndpoint.toString(),
            Token::class.java,
            getBaseHeaders(),
            requestParams,
            {
                // The cast relies on Token being an OAuthAccessToken. Storing first means a
                // listener that sends a wrapped request already finds the new token in
                // oauthService.
                oauthService.setToken(it as OAuthAccessToken)
                successListener?.invoke(it)
            },
            ResponseErrorInterceptor(
                {
                    errorListener?.invoke(it.asProblemDetails())
                },
                null,
                refreshTokenEndpoint.toString()
            )
        )

        requestQueue.add(request)
    }

    // Exchanges the current access token, not the refresh token:
    // DelegationTokenRequest.formParams() builds the form from client id, secret, scope and
    // token.accessToken. It posts to the same connect/token path and stores the result the same
    // way refreshToken does, but logs no breadcrumb.
    fun refreshTokenWithDelegate(
        token: Token,
        successListener: ((Token) -> Unit)?,
        errorListener: ((ProblemDetails) -> Unit)?
    ) {
        val refreshTokenEndpoint =
            currentEndpoint.identity.buildUpon().appendEncodedPath("connect/token")

        val request = DelegationTokenRequest(
            clientId = oauthParams.clientId,
            clientSecret = oauthParams.clientSecret,
            scope = oauthParams.scope,
            token = token.accessToken
        )

        val networkRequest = FormDataRequest(
            Request.Method.POST,
            refreshTokenEndpoint.toString(),
            Token::class.java,
            getBaseHeaders(),
            request.formParams(),
            {
                oauthService.setToken(it as OAuthAccessToken)
                successListener?.invoke(it)
            },
            ResponseErrorInterceptor(
                {
                    errorListener?.invoke(it.asProblemDetails())
                },
                null,
                refreshTokenEndpoint.toString()
            )
        )

        requestQueue.add(networkRequest)
    }

    // Authorization-code grant that completes getAuthorizationUrl. Unlike the other grants, the
    // error listener receives whatever the interceptor passes, without asProblemDetails
    // conversion, and the Token is not stored.
    fun retrieveTokenFromAuthCode(
        code: String,
        successListener: ((Token) -> Unit)?,
        errorListener: ((Throwable) -> Unit)?
    ) {
        val getTokenEndpoint =
            currentEndpoint.identity.buildUpon().appendEncodedPath("connect/token")

        BreadcrumbsUtils.logWithBreadcrumbNewRelicEventWithMetadata(mapOf("grant_type" to "authorization_code"), "connect_token_auth_code", 0, BreadcrumbName.CONNECT_TOKEN)

        val requestParams = mutableMapOf(
            "client_id" to oauthParams.clientId,
            "grant_type" to "authorization_code",
            "code" to code,
            "client_secret" to oauthParams.clientSecret,
            "redirect_uri" to oauthParams.redirectUri
        )

        val request = FormDataRequest(
            Request.Method.POST,
            getTokenEndpoint.toString(),
            Token::class.java,
            getBaseHeaders(),
            requestParams,
            {
                successListener?.invoke(it)
            },
            ResponseErrorInterceptor(
                {
                    errorListener?.invoke(it)
                },
                null,
                getTokenEndpoint.toString()
            )
        )

        requestQueue.add(request)
    }

    // Sign-up: POSTs the CreateUserRequest JSON to the users root on the raw queue, not through
    // oauthService. The error listener type allows a null ProblemDetails from
    // ProblemDetailsInterceptor.
    fun createUserAccount(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        countryCode: String,
        successListener: ((IdentityUser) -> Unit)? = null,
        errorListener: ((ProblemDetails?) -> Unit)?
    ) {
        val payload = CreateUserRequest(
            firstName,
            lastName,
            email,
            password,
            countryCode
        )

        val users = currentEndpoint.users

        val request =
            GsonRequest(
                Request.Method.POST,
                users.toString(),
                IdentityUser::class.java,
                getJsonHeaders(),
                payload.toJson(),
                {
                    successListener?.invoke(it)
                },
                ProblemDetailsInterceptor(errorListener, users.toString())
            )

        requestQueue.add(request)
    }

    // PUTs a one-field JSON object keyed Email through oauthService.wrapAndSendRequest. The
    // IdentityUser in the response is parsed but dropped, and the listener is called with no
    // argument.
    fun changeUserEmail(
        identityUserId: String?,
        email: String,
        successListener: () -> Unit,
        errorListener: (ProblemDetails?) -> Unit
    ) {
        // Resolves to …/V2/Users/{id}/Email.
        val url = currentEndpoint.users.buildUpon().appendPath(identityUserId).appendPath("Email")

        val request =
            GsonRequest(
                Request.Method.PUT,
                url.toString(),
                IdentityUser::class.java,
                getJsonHeaders(),
                mapOf("Email" to email).toJson(),
                {
                    successListener()
                },
                ProblemDetailsInterceptor(errorListener, url.toString())
            )

        oauthService.wrapAndSendRequest(request)
    }

    // Each field is passed to UpdateIdentityUserRequest as given, nulls included; password and
    // newPassword travel together in the same PUT body.
    fun updateUserAccount(
        identityUserId: String,
        firstName: String?,
        lastName: String?,
        password: String?,
        newPassword: String?,
        countryCode: String?,
        successListener: ((IdentityUser) -> Unit)?,
        errorListener: ((ProblemDetails?) -> Unit)?
    ) {
        // Resolves to …/V2/Users/{id}.
        val url = currentEndpoint.users.buildUpon().appendPath(identityUserId)

        val request =
            GsonRequest(
                Request.Method.PUT,
                url.toString(),
                IdentityUser::class.java,
                getJsonHeaders(),
                UpdateIdentityUserRequest(firstName, lastName, password, newPassword, countryCode).toJson(),
                {
                    successListener?.invoke(it)
                },
                ProblemDetailsInterceptor(errorListener, url.toString())
            )

        oauthService.wrapAndSendRequest(request)
    }

    // Unlike the other user calls, it takes no id: the path ends in Me and the GET carries no
    // body.
    fun getUser(
        successListener: ((IdentityUser) -> Unit)? = null,
        errorListener: ((ProblemDetails?) -> Unit)?
    ) {
        val url = currentEndpoint.users.buildUpon().appendPath("Me")

        val request =
            GsonRequest(
                Request.Method.GET,
                url.toString(),
                IdentityUser::class.java,
                getJsonHeaders(),
                {
                    successListener?.invoke(it)
                },
                ProblemDetailsInterceptor(errorListener, url.toString())
            )

        oauthService.wrapAndSendRequest(request)
    }

    // Client-credentials grant: only client id, secret and scope are sent, so the token belongs to
    // the app rather than to a user. No breadcrumb is logged.
    fun getGuestToken(
        successListener: ((Token) -> Unit)?,
        errorListener: ((ProblemDetails) -> Unit)?
    ) {
        val getTokenEndpoint =
            currentEndpoint.identity.buildUpon().appendEncodedPath("connect/token")

        val requestParams = mutableMapOf(
            "client_id" to oauthParams.clientId,
            "grant_type" to "client_credentials",
            "scope" to oauthParams.scope,
            "client_secret" to oauthParams.clientSecret
        )

        // Like getToken, the guest token goes only to the caller and is not stored.
        val request = FormDataRequest(
            Request.Method.POST,
            getTokenEndpoint.toString(),
            Token::class.java,
            getBaseHeaders(),
            requestParams,
            {
                successListener?.invoke(it)
            },
            ResponseErrorInterceptor(
                {
                    errorListener?.invoke(it.asProblemDetails())
                },
                null,
                getTokenEndpoint.toString()
            )
        )

        requestQueue.add(request)
    }

    // Unauthenticated POST on the raw queue. The body is parsed as Void, and successListener,
    // which may be null, is handed to GsonRequest unchanged rather than wrapped in a lambda.
    fun requestPasswordReset(
        email: String,
        subscriberId: String?,
        successListener: Response.Listener<Void>?,
        errorListener: (ProblemDetails?) -> Unit
    ) {
        // Resolves to …/V2/Users/PasswordReset.
        val url = currentEndpoint.users.buildUpon().appendPath("PasswordReset")

        val request =
            GsonRequest(
                Request.Method.POST,
                url.toString(),
                Void::class.java,
                getJsonHeaders(),
                ResetPasswordEmailRequest(email, subscriberId).toJson(),
                successListener,
                ProblemDetailsInterceptor(errorListener, url.toString())
            )

        requestQueue.add(request)
    }

    // Has the same shape as requestPasswordReset, except that the non-null lambda is wrapped so it
    // fires with no argument.
    fun resendVerificationEmail(
        email: String,
        successListener: () -> Unit,
        errorListener: (ProblemDetails?) -> Unit
    ) {
        // Resolves to …/V2/Users/VerificationEmail.
        val url = currentEndpoint.users.buildUpon().appendPath("VerificationEmail")

        val request =
            GsonRequest(
                Request.Method.POST,
                url.toString(),
                Void::class.java,
                getJsonHeaders(),
                SendVerificationEmailRequest(email).toJson(),
                {
                    successListener()
                },
                ProblemDetailsInterceptor(errorListener, url.toString())
            )

        requestQueue.add(request)
    }
}

/**
 * Decodes the response body as UTF-8 and parses it; a parsed object whose Code is 0 is discarded.
 * For example, a 401 whose body parses with Code 0 yields ProblemDetails(401), and a timeout with
 * no networkResponse yields ProblemDetails(500).
 */
internal fun VolleyError.asProblemDetails(): ProblemDetails {
    networkResponse?.data?.let {
        val rawProblem = String(it)
        SafeGson.fromJson(rawProblem, ProblemDetails::class.java)?.let { problem ->
            if (problem.Code == 0) {
                // return@let null ends only this inner let; control then falls through to the
                // status-code fallback below.
                return@let null
            }
            return problem
        }
    }

    // Reached when there is no body, the body doesn't parse, or Code is 0; 500 is used when
    // networkResponse itself is null.
    return ProblemDetails(networkResponse?.statusCode ?: 500)
}
