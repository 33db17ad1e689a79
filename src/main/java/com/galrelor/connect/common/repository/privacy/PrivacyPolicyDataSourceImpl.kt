/*
 * Adapts the gateway privacy-preference request to PrivacyPolicyDataSource, passing the response's
 * shortened URL to onSuccess and any error to onError.
 */
package com.galrelor.connect.common.repository.privacy

import com.galrelor.connect.utils.api.gateway.SwamisAPI

class PrivacyPolicyDataSourceImpl(private val swamisAPI: SwamisAPI) : PrivacyPolicyDataSource {
    override fun getPrivacyPreferenceUrl(callback: PrivacyPolicyDataSource.Callback) {
        try {
            swamisAPI.getPrivacyPreferenceUrl({ response ->
                callback.onSuccess(response!!.data.attributes.shortenedUrl)
            }, { error ->
                callback.onError(error)
            })
        } catch (e: Exception) {
            // Exceptions thrown while issuing the request are reported through onError too.
            callback.onError(e)
        }
    }
}
