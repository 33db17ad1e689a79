/*
 * Maps each deployment environment to its identity host and its Users URI, which IdentityAPI reads
 * through currentEndpoint.
 */
package com.galrelor.connect.utils.api.identity

import android.net.Uri
import com.galrelor.connect.utils.Endpoint

internal enum class IdentityEndpoint(identity: Uri, users: Uri) {
    DEVELOPMENT(IDENTITY_ENDPOINT_DEV, USERS_ENDPOINT_DEV),
    STAGING(IDENTITY_ENDPOINT_STAGING, USERS_ENDPOINT_STAGING),
    PRODUCTION(IDENTITY_ENDPOINT_PROD, USERS_ENDPOINT_PROD);

    /**
     * Each constructor URI is passed through Endpoint.local as a string and then reparsed.
     */
    val identity: Uri = Uri.parse(Endpoint.local(identity.toString()))
    val users: Uri = Uri.parse(Endpoint.local(users.toString()))
}
