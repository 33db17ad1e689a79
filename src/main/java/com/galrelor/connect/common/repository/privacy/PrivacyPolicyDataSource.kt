package com.galrelor.connect.common.repository.privacy

interface PrivacyPolicyDataSource {
    /**
     * Fetches the privacy preference URL.
     *
     * @param callback Callback to handle success or error.
     */
    fun getPrivacyPreferenceUrl(callback: Callback)

    /**
     * Callback interface to communicate the result of fetching the privacy preference URL.
     */
    interface Callback {
        fun onSuccess(url: String)
        // Receives both errors from the request and exceptions thrown while starting it.
        fun onError(error: Throwable)
    }
}
