/*
 * Declares a callback-based call that exchanges an access token and a ttl value for a nonce. Also
 * defines the parsed staging and production base addresses of the content management service.
 */
package com.galrelor.connect.utils.api.digitalwellness

import com.galrelor.connect.utils.api.digitalwellness.model.NonceResponse
import android.net.Uri

interface ContentManagementAPI {
    fun getNonceForToken(accessToken: String,
                         ttl: Int,
                         success: (NonceResponse) -> Unit,
                         error: (Throwable) -> Unit)
}

val CMS_ENDPOINT_DEV: Uri = Uri.parse("https://staging.cms.example/digitalwellness/contentmanagementapi")
val CMS_ENDPOINT_PROD: Uri = Uri.parse("https://cms.example/digitalwellness/contentmanagementapi")
