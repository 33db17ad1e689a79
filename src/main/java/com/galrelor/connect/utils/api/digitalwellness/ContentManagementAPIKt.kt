package com.galrelor.connect.utils.api.digitalwellness

import android.net.Uri

/**
 * Base URIs only; the nonce path is appended to these for each request.
 */
val CMS_ENDPOINT_DEV: Uri = Uri.parse("https://staging.cms.example/digitalwellness/contentmanagementapi")
val CMS_ENDPOINT_PROD: Uri = Uri.parse("https://cms.example/digitalwellness/contentmanagementapi")
