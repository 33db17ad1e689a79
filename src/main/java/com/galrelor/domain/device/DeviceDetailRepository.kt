package com.galrelor.domain.device

/**
 * Device facts for the current Android device. getIpAddress suspends because the address may come
 * from a network call.
 */
interface DeviceDetailRepository {
    fun getOperatingSystem(): String
    fun getOperatingSystemVersion(): Int
    suspend fun getIpAddress(): String
    fun getDeviceType(): DeviceType

    companion object {
        const val TAG = "DeviceDetailRepository"
    }
}
