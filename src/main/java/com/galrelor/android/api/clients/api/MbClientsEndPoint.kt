/*
 * Lists the staging and production base URLs of the Clients API; callers get each one through
 * Endpoint.local.
 */
package com.galrelor.android.api.clients.api

import com.galrelor.connect.utils.Endpoint

enum class MbClientsEndPoint(private val mbClientsEndPoint: String) {
    STAGING("https://staging.api-host.example/clients"),
    PRODUCTION("https://api-host.example/clients");

    fun getMbClientsBaseUrl(): String {
        return Endpoint.local(mbClientsEndPoint)
    }
}
