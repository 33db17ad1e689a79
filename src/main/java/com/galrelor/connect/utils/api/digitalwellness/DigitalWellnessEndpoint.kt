package com.galrelor.connect.utils.api.digitalwellness

import android.net.Uri

/**
 * Each environment has its own CMS base URI, chosen from the app's current endpoint.
 */
enum class DigitalWellnessEndpoint(
        val contentManagement: Uri
) {
    DEVELOPMENT(
        contentManagement = CMS_ENDPOINT_DEV
    ),
    PRODUCTION(
        contentManagement = CMS_ENDPOINT_PROD
    )
}
