package com.galrelor.connect.common.repository

/**
 * Facts about the device's environment.
 */
interface DeviceEnvironmentDataSource {
    /**
     * The upper-case ISO country code of the carrier network, or of the device locale without
     * one. forceRefresh looks the network code up again.
     */
    fun getNetworkCountryCode(forceRefresh: Boolean = false): String?
}
