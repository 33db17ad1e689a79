/*
 * Collects device, network, locale and user values into a single attribute map, reading device
 * details from ServiceLocator's repository. Being suspend, it must be called from a coroutine.
 */
package com.galrelor.connect.ads.disco

import com.galrelor.connect.activities.workflow.booking.util.FullScreenConfirmationUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import java.util.Locale

internal suspend fun getDiscoPlatformAttributes(): Map<String, Any?> {
    val deviceDetailsRepository = ServiceLocator.deviceDetailRepository
    val ipAddress = deviceDetailsRepository.getIpAddress()
    // Uses the default locale's language code, with "en" as the fallback.
    val language = Locale.getDefault().language ?: "en"
    // Values may be null. For example, country is null when MBAuth has no current user, which is
    // why the map's values are typed Any?.
    val attributes = mapOf(
        "user_agent" to MbDataService.getServiceInstance().userAgent,
        "device_type" to deviceDetailsRepository.getDeviceType().tag,
        "operating_system" to deviceDetailsRepository.getOperatingSystem(),
        "operating_system_version" to deviceDetailsRepository.getOperatingSystemVersion(),
        "language" to language,
        "ip_address" to ipAddress,
        "ip_address_hash" to FullScreenConfirmationUtils.sha256(ipAddress),
        "country" to MBAuth.getUser()?.country,
        "platform_type" to PLATFORM_TYPE
    )

    return attributes
}
