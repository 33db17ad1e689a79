/*
 * Declares what device details callers can read; only the IP lookup suspends, so only it needs a
 * coroutine.
 */
package com.galrelor.domain.device

interface DeviceDetailRepository {
    fun getOperatingSystem(): String
    fun getOperatingSystemVersion(): Int
    suspend fun getIpAddress(): String
    fun getDeviceType(): DeviceType

    companion object {
        const val TAG = "DeviceDetailRepository"
    }
}

const val DEFAULT_TABLET_SIZE_THRESHOLD = 7
