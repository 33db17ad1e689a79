/*
 * Maps each environment to its content management address, passed through Endpoint.local once.
 */
package com.galrelor.connect.utils.api.digitalwellness

import android.net.Uri
import com.galrelor.connect.utils.Endpoint

enum class DigitalWellnessEndpoint(
        contentManagement: Uri
) {
    DEVELOPMENT(
        contentManagement = CMS_ENDPOINT_DEV
    ),
    PRODUCTION(
        contentManagement = CMS_ENDPOINT_PROD
    );

    /**
     * The initializer reads the constructor parameter, which this property shadows.
     */
    val contentManagement: Uri = Uri.parse(Endpoint.local(contentManagement.toString()))
}
