/*
 * Contract for looking up the device's IP address from a coroutine.
 */
package com.galrelor.domain.device

interface IPAddressProvider {
    suspend fun getIPAddress(): String
}
